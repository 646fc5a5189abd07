// Part of the stand-in backend server (see StubServer): the endpoints of the cloud show.
package stubserver;

class CloudRoutes {

    static void register(final StubServer server) {
    }
}
