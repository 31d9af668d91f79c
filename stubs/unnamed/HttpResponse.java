// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): the reply to one post.
package unnamed;

/** The status and body of an HTTP reply. */
public class HttpResponse {
    public int statusCode;
    public String body;
}
