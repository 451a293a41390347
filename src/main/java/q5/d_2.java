package q5;

import com.torlanix.web.WebConfig;

/** The question page's web config (a path on the web host). */
public final class d_2 {
    public static WebConfig f() {
        return new WebConfig("/question");
    }
}
