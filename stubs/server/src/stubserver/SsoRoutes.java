// Stand-in for the app's backend: the SSO server's paths (/sso/4.0/sso/...) on the stand-in server.
package stubserver;

final class SsoRoutes {

    private SsoRoutes() {
    }

    static void register(StubServer server) {
        // SSO paths: added by the SSO work
    }
}
