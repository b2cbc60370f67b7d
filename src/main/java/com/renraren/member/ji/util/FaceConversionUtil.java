package com.renraren.member.ji.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.renraren.member.R;
import com.renraren.member.ji.entity.ChatEmoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set of the post editor. The asset file "emoji" holds one emoji a line as
 * "drawableName,text" (e.g. "emoji_3,[emoji_3]"); lines whose drawable the app lacks are skipped.
 * The emojis are cut into pages of PAGE_SIZE, each ended by the delete key
 * (R.drawable.face_del_icon, no text) and padded with blank cells to a full 7 x 3 grid.
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";
	private static final String ASSET = "emoji";
	private static final int PAGE_SIZE = 20;
	private static FaceConversionUtil instance;

	/** The emoji pages, filled by getFileText. */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** Reads the emoji list once and builds the pages. */
	public synchronized void getFileText(Context context) {
		if (!emojiLists.isEmpty()) {
			return;
		}
		Resources res = context.getResources();
		List<ChatEmoji> all = new ArrayList<ChatEmoji>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma <= 0) {
					continue;
				}
				String name = line.substring(0, comma).trim();
				if (name.endsWith(".png")) {
					name = name.substring(0, name.length() - 4);
				}
				int id = res.getIdentifier(name, "drawable", context.getPackageName());
				if (id != 0) {
					all.add(new ChatEmoji(id, line.substring(comma + 1).trim()));
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "no emoji list: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		for (int start = 0; start < all.size(); start += PAGE_SIZE) {
			List<ChatEmoji> page = new ArrayList<ChatEmoji>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
			while (page.size() < PAGE_SIZE) {
				page.add(new ChatEmoji(0, ""));
			}
			page.add(new ChatEmoji(R.drawable.face_del_icon, ""));
			emojiLists.add(page);
		}
	}

	/** The emoji's text with its picture drawn in place of it, sized to about a line of text. */
	public SpannableString addFace(Context context, int id, String character) {
		SpannableString span = new SpannableString(character);
		try {
			Drawable d = context.getResources().getDrawable(id);
			int size = (int) (20 * context.getResources().getDisplayMetrics().density);
			d.setBounds(0, 0, size, size);
			span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, character.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Resources.NotFoundException e) {
			Log.w(TAG, "no picture for " + character);
		}
		return span;
	}
}
