package valleza.com.axis;

/**
 * Server addresses; not final so the start point and tests can point them elsewhere.
 */
public class Url_info {
    /**
     * Both end with "/". Callers append paths such as "login.php" directly.
     */
    public static String main_url = "http://127.0.0.1:8080/axis/api/";
    public static String img_url = "http://127.0.0.1:8080/axis/images/";
}
