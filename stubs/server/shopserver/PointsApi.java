// Stand-in for the app's shop server: points, coupons and push settings.
package shopserver;

import java.util.Map;

final class PointsApi {

    private final ShopServer server;

    PointsApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
    }
}
