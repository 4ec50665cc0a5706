// Checks the stand-in server's dispatch rules through HTTP.
package com.quaronia.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class StandInServerTest {
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject post(String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.getBaseUrl())).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return JsonParser.parseString(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void listPageHoldsThatPageOfTheCategory() throws Exception {
        JsonObject data = post("{\"page\":2,\"pageSize\":2,\"templateId\":\"c1\",\"video\":false}").getAsJsonObject("data");
        JsonObject group = data.getAsJsonArray("videos").get(0).getAsJsonObject();
        assertEquals(1, group.getAsJsonArray("videoTemplates").size());
        assertEquals("t3", group.getAsJsonArray("videoTemplates").get(0).getAsJsonObject().get("id").getAsString());
        assertFalse(data.get("isHasNext").getAsBoolean());
    }

    @Test
    public void detailIsTheTemplateWithThatId() throws Exception {
        JsonObject data = post("{\"videoId\":\"t4\",\"videoType\":1}").getAsJsonObject("data");
        assertEquals("Big head", data.get("name").getAsString());
        assertTrue(data.get("coverUrl").getAsString().startsWith(server.getBaseUrl() + "files/"));
        assertNotEquals(0, post("{\"videoId\":\"nothing\",\"videoType\":1}").get("code").getAsInt());
    }

    @Test
    public void loginWithAWrongCodeIsRefused() throws Exception {
        assertNotEquals(0, post("{\"loginType\":2,\"code\":\"000000\",\"phone\":\"13900000009\"}").get("code").getAsInt());
        JsonObject ok = post("{\"loginType\":2,\"code\":\"123456\",\"phone\":\"13800000002\"}");
        assertEquals(0, ok.get("code").getAsInt());
        assertEquals("u2", ok.getAsJsonObject("data").get("userId").getAsString());
        assertEquals(0, ok.getAsJsonObject("data").get("vip").getAsInt());
    }

    @Test
    public void aiEffectReturnsTheImageTransformed() throws Exception {
        BufferedImage in = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) in.setRGB(x, y, 0x102030);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(in, "png", png);
        String image = Base64.getEncoder().encodeToString(png.toByteArray());
        JsonObject answer = post("{\"service\":\"styleTrans\",\"style\":\"comic\",\"image\":\"" + image + "\"}");
        BufferedImage out = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(answer.get("image").getAsString())));
        assertEquals(8, out.getWidth());
        assertEquals(0xEFDFCF, out.getRGB(3, 3) & 0xFFFFFF);
    }
}
