/*
 * Holds one question with its answer; only the expanded flag can change after construction, and it
 * starts false.
 */
package callnum.callnum.app.pojo;

public class FAQItem {
    private final String question;
    private final String answer;
    private boolean expanded;

    public FAQItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
