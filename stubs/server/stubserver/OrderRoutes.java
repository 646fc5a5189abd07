// Part of the stand-in backend server (see StubServer): the endpoints of the order hall, the customer's orders and the provider's serving orders.
package stubserver;

class OrderRoutes {

    static void register(final StubServer server) {
    }
}
