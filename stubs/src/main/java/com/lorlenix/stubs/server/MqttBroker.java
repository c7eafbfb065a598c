package com.lorlenix.stubs.server;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BiPredicate;

/**
 * The push broker behind the game-server stand-in: an in-JVM Moquette MQTT broker on 127.0.0.1 at
 * a port the OS chooses, in memory, with no telemetry. A client logs in with a user id and that
 * user's current token.
 */
final class MqttBroker {

    private final Server server = new Server();

    MqttBroker(BiPredicate<String, String> tokenValid) {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", "0");
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("allow_anonymous", "false");
        try {
            server.startServer(new MemoryConfig(properties), Collections.emptyList(), null,
                    (clientId, username, password) -> password != null
                            && tokenValid.test(username, new String(password, StandardCharsets.UTF_8)),
                    null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bound port; the broker binds in the background, so this waits for it. */
    int port() {
        long deadline = System.currentTimeMillis() + 10000;
        while (server.getPort() == 0 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return server.getPort();
    }

    void publish(String topic, String json) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(),
                "game-server");
    }

    void stop() {
        server.stopServer();
    }
}
