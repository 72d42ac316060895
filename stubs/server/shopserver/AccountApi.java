// Stand-in for the app's shop server: sign-in, registration, passwords, the 'me' tab, settings and profile.
package shopserver;

import java.util.Map;

final class AccountApi {

    private final ShopServer server;

    AccountApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
