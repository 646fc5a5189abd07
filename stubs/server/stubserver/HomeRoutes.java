// Part of the stand-in backend server (see StubServer): the endpoints of the home tab, works appreciation and the need tab (ordering and paying).
package stubserver;

class HomeRoutes {

    static void register(final StubServer server) {
    }
}
