package com.lorlanex.stubserver;

/** Every area's paths, registered when the server starts. */
final class Routes {
    private Routes() {
    }

    static void registerAll(TikuServer server) {
        AccountRoutes.register(server);
        CourseRoutes.register(server);
        MallRoutes.register(server);
        QuestionRoutes.register(server);
        HomeRoutes.register(server);
    }
}
