/*
 * Stand-in backend: the app's server can't be had, so this small JDK HttpServer on this machine's
 * loopback answers in its place. Each screen group mounts its own paths (StartGroup for the start,
 * the other parts' groups beside it), and every answer is computed from the groups' own state.
 * ./run and the tests start it and store its base URL as the app's "baseUrl" setting.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StandInBackend {

    public final HttpServer server;
    /** The stand-in wallet server, whose SMS a test reads. */
    public final WalletGroup wallet;

    private StandInBackend(HttpServer server, WalletGroup wallet) {
        this.server = server;
        this.wallet = wallet;
    }

    /** Starts the backend on the given port (0 picks a free one) with every screen group mounted. */
    public static StandInBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StartGroup start = StartGroup.register(server);
        ShoppingListsGroup shoppingLists = ShoppingListsGroup.register(server);
        StoresGroup stores = StoresGroup.register(server, start);
        AccountGroup accounts = AccountGroup.register(server, start);
        LoyaltyGroup loyalty = LoyaltyGroup.register(server, accounts, start);
        WalletGroup wallet = WalletGroup.register(server);
        PaymentsGroup.register(server, accounts, wallet);
        FlyersGroup flyers = FlyersGroup.register(server, shoppingLists);
        ShoppingGroup shopping = ShoppingGroup.register(server, accounts, flyers);
        ServicesGroup.register(server);
        BarcodeGroup.register(server, start);
        WidgetsGroup.register(server);
        BindingsGroup.register(server);
        ShoppingListAGroup.register(server);
        BaseAGroup.register(server, accounts);
        PopupsAGroup.register(server);
        GenAScreensGroup.register(server, accounts, stores, loyalty);
        StoreLocatorAGroup.register(server, stores);
        ProfileAGroup.register(server, accounts, shopping, loyalty);
        HomeAGroup.register(server, accounts, loyalty);
        FidatyWorldAGroup.register(server, accounts);
        PromotionsAGroup.register(server, flyers);
        PrestoSpesaAGroup.register(server, accounts, shopping);
        server.start();
        return new StandInBackend(server, wallet);
    }

    /** The base URL that the app's "baseUrl" setting takes, ending with a slash: by address, as the Siren client keeps "localhost" links for its own cache-only entries. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + backend.baseUrl());
    }
}
