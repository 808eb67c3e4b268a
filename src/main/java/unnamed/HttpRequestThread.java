package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import Core.GameEngine;

final class HttpRequestThread extends Thread {

    private final HttpClient owner;

    HttpRequestThread(HttpClient owner) {
        this.owner = owner;
    }

    @Override
    public final synchronized void run() {
        // Works as a two-slot queue. urls[0] is the request in progress and urls[1] waits behind
        // it. An empty string marks a free slot.
        while (owner.urls[0].length() > 0) {
            // Requests are only served while state 9 is current, because responses go to that
            // state as a GameLayer.
            if (GameEngine.instance.currentState.stateId != 9) {
                return;
            }
            GameLayer gl = (GameLayer) GameEngine.instance.currentState;
            byte[] responseData = null;
            owner.busy = true;
            try {
                ("------> connect 0 - request " + owner.requestTypes[0]).toString();
                // Mode 1 is Connector.READ.
                owner.connection = (HttpConnection) Connector.open(owner.urls[0], 1);
                owner.connection.setRequestProperty("User-Agent", "J2ME;" + HighScoreStore.platformName + "-" + GameEngine.instance.version);
                ("-------> connect 1 :J2ME;" + HighScoreStore.platformName + "-" + GameEngine.instance.version + ":").toString();
                // Cancellation is checked again after each blocking step, so a cancelled request
                // returns without delivering data.
                if (owner.connection == null || owner.isCancelled()) {
                    owner.busy = false;
                    owner.setActive(false);
                    return;
                } else if (owner.connection.getResponseCode() == HttpConnection.HTTP_OK) {
                    owner.setInputStream(owner.connection.openInputStream());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (owner.inputStream == null || owner.isCancelled()) {
                        owner.busy = false;
                        owner.setActive(false);
                        return;
                    } else {
                        int ch;
                        while ((ch = owner.inputStream.read()) != -1) {
                            baos.write(ch);
                        }
                        if (owner.inputStream == null || owner.isCancelled()) {
                            owner.busy = false;
                            owner.setActive(false);
                            return;
                        } else {
                            responseData = baos.toByteArray();
                            baos.close();
                            if (owner.inputStream == null || owner.isCancelled()) {
                                owner.busy = false;
                                owner.setActive(false);
                                return;
                            }
                        }
                    }
                } else if (owner.connection.getResponseCode() == HttpConnection.HTTP_NOT_FOUND) {
                    owner.setError("Yêu cầu không xác thực!");
                } else {
                    owner.setError("Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
                }
            } catch (SecurityException se) {
                owner.setError("Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
            } catch (IOException ioe) {
                owner.setError("Lỗi truy cập! Vui lòng thử lại sau!");
            } catch (Exception e) {
                // An unexpected exception sets no error message and only clears the busy and
                // active flags.
                owner.busy = false;
                owner.setActive(false);
                ("HTTP Trigger Error: " + e.toString()).toString();
            } finally {
                try {
                    if (owner.inputStream != null) {
                        owner.inputStream.close();
                    }
                    if (owner.connection != null) {
                        owner.connection.close();
                    }
                } catch (IOException ex) {
                    System.out.println("HTTTP Error: Huy khong duoc!");
                }

                // The finally block always runs, so the front request is dropped even after an
                // error.
                owner.setInputStream(null);
                owner.connection = null;

                // responseFormat 0 delivers the body as a UTF-8 string, and 1 delivers the raw
                // bytes.
                if (responseData != null) {
                    if (owner.responseFormat == 0) {
                        try {
                            gl.handleResponse(owner.requestTypes[0], new String(responseData, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (owner.responseFormat == 1) {
                        gl.handleResponse(owner.requestTypes[0], responseData);
                    }
                }
                // move the queued request to the front
                if (owner.urls[1].length() > 0) {
                    owner.requestTypes[0] = owner.requestTypes[1];
                    owner.requestFormats[0] = owner.requestFormats[1];
                    owner.urls[0] = owner.urls[1];
                    owner.urls[1] = "";
                } else {
                    owner.urls[0] = "";
                }
                owner.busy = false;
                owner.setActive(false);
            }
        }
    }
}
