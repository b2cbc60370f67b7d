// Gifffer(): shows each <img data-gifffer="url.gif"> as its animated picture once the page has loaded
// (the article HTML built by NewsDetailsActivity.getHtmlContent calls it in window.onload).
function Gifffer() {
	var imgs = document.querySelectorAll('img[data-gifffer]');
	for (var i = 0; i < imgs.length; i++) {
		imgs[i].src = imgs[i].getAttribute('data-gifffer');
		imgs[i].removeAttribute('data-gifffer');
	}
}
