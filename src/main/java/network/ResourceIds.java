/*
 * Holds integer string-resource ids, grouped under StringIds, that BaseResultHandler passes to
 * ResourceUtils.getString to build the message for each kind of network error.
 */
package network;

public final class ResourceIds {
  /**
   * The private constructors here and in StringIds keep these constant holders from being
   * instantiated.
   */
  private ResourceIds() {  }

  public static final class StringIds {
    public static final int network_not_found = 2131689690;

    public static final int network_parse_data_error = 2131689691;

    public static final int network_server_denied = 2131689692;

    public static final int network_server_error = 2131689693;

    public static final int network_server_redirect = 2131689694;

    public static final int network_time_out = 2131689695;

    public static final int network_unavailable = 2131689696;

    private StringIds() {  }
  }
}
