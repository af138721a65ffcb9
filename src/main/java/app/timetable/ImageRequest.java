/*
 * HTTP request for resource files and images that builds its path from a base before each execute.
 */
package app.timetable;

public class ImageRequest extends  HttpRequest {
private static String TAG = ImageRequest.class.getSimpleName();
  private final String basePath;
private final String baseUrl;

public ImageRequest(String[] hosts, String path, String baseUrl)
  {
    super(hosts, path);

    this.baseUrl = baseUrl;
    // Kept because each fetch overwrites mPath; fetchResource rebuilds from it, e.g. name "icons"
    // and resource "a.png" append "icons/a.png".
    this.basePath = this.mPath;

    setProtocol("https");
  }

  public final void fetchResource(String name, String resource) {
    this.mPath = (this.basePath + name + "/" + resource);
    super.execute();
  }

  public final void fetchImage(String identifier, String resolution, String manifestHash)
  {
    // Starts from baseUrl, not the constructor path; sha1 is appended only when a hash is given.
    StringBuilder builder = new StringBuilder(this.baseUrl);
    builder.append("?identifier=").append(identifier);
    builder.append("&resolution=").append(resolution);
    if (manifestHash != null) {
      builder.append("&sha1=").append(manifestHash);
    }
    this.mPath = builder.toString();
    super.execute();
  }
}
