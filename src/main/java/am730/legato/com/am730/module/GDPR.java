package am730.legato.com.am730.module;

/**
 * Title and content of the privacy notice; both stay null until set.
 */
public class GDPR {
    private String title;
    private String content;

    /**
     * Nothing is checked; null is stored as given.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
