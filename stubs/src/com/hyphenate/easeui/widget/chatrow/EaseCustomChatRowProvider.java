// Stand-in for EaseUI's EaseCustomChatRowProvider: the app only names the type (its helper interface returns one);
// this chat shows text rows only, so no custom row is asked for.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
