// Stand-in for the app's hidden string table: holds no decoded text (its string's value is this reference itself).
package o1;

/** String resource ids read under this name. */
public final class a2_2 {
    public static final int actionbar_title_question = com.torlanix.R.string.actionbar_title_question;
}
