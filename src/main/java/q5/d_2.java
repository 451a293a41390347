// Stand-in for the app's hidden web config: holds no decoded text (its path is this class's own name).
package q5;

import com.torlanix.web.WebConfig;

/** The question page's web config (an opaque path on the web host). */
public final class d_2 {
    public static WebConfig f() {
        return new WebConfig("/q5/d_2");
    }
}
