// Stand-in for the IM service's prompt (notice) message content (JMessage IM library).
package cn.jpush.im.android.api.content;

/**
 * 提示类消息内容
 */
public class PromptContent {

    public enum PromptType {
        app_rprbs
    }

    private final String promptText;
    private final PromptType promptType;

    public PromptContent(String promptText, PromptType promptType) {
        this.promptText = promptText;
        this.promptType = promptType;
    }

    public String getPromptText() {
        return promptText;
    }

    public PromptType getPromptType() {
        return promptType;
    }
}
