/*
 * Worker thread that serves queued HTTP GET requests for a HighScoreClient and hands each response
 * body to the current CreditsScreen. The client keeps a two-slot queue: slot 0 is the request
 * being served, slot 1 is the next one, and an empty URL marks a free slot. Each pass opens slot
 * 0, reads the body on HTTP 200 or reports an error message, then closes everything, delivers the
 * body and moves slot 1 forward. The busy flag is raised for each pass, and the stopped flag is
 * checked after each blocking step.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import Core.GameEngine;

final class HttpRequestThread extends Thread {

    /**
     * Client whose connection, stream, URL queue and flags this thread reads and writes through
     * HighScoreClient's static accessors.
     */
    private final HighScoreClient owner;

    HttpRequestThread(HighScoreClient owner) {
        this.owner = owner;
    }

    @Override
    public final synchronized void run() {
        // The finally block empties or refills slot 0 on every pass, so the loop ends once both
        // slots have been served.
        while (HighScoreClient.getUrls(owner)[0].length() > 0) {
            // Requests are only served while state 9 is current, because responses go to that
            // state as a CreditsScreen.
            if (GameEngine.instance.currentState.stateId != 9) {
                return;
            }
            CreditsScreen screen = (CreditsScreen) GameEngine.instance.currentState;
            byte[] responseData = null;
            // Raised before the connection opens; the finally block lowers it on every exit path.
            owner.busy = true;
            try {
                HighScoreClient.setConnection(owner, (HttpConnection) Connector.open(HighScoreClient.getUrls(owner)[0], Connector.READ));
                HighScoreClient.getConnection(owner).setRequestProperty("User-Agent", "J2ME;" + HighScoreStore.platformName + "-" + GameEngine.instance.version);
                // Each stop check returns from run, but the finally block still runs first. It
                // closes the stream and connection, delivers any body already read and advances
                // the queue before the thread ends.
                if (HighScoreClient.getConnection(owner) == null || HighScoreClient.isStopped(owner)) {
                    owner.busy = false;
                    HighScoreClient.clearStopped(owner, false);
                    return;
                } else if (HighScoreClient.getConnection(owner).getResponseCode() == HttpConnection.HTTP_OK) {
                    HighScoreClient.setInput(owner, HighScoreClient.getConnection(owner).openInputStream());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (HighScoreClient.getInput(owner) == null || HighScoreClient.isStopped(owner)) {
                        owner.busy = false;
                        HighScoreClient.clearStopped(owner, false);
                        return;
                    } else {
                        int ch;
                        // Reads one byte at a time until end of stream, so the whole body is
                        // buffered in memory before it is delivered.
                        while ((ch = HighScoreClient.getInput(owner).read()) != -1) {
                            baos.write(ch);
                        }
                        if (HighScoreClient.getInput(owner) == null || HighScoreClient.isStopped(owner)) {
                            owner.busy = false;
                            HighScoreClient.clearStopped(owner, false);
                            return;
                        } else {
                            responseData = baos.toByteArray();
                            baos.close();
                            // responseData is already set here, so even when this check returns,
                            // the finally block still delivers the body.
                            if (HighScoreClient.getInput(owner) == null || HighScoreClient.isStopped(owner)) {
                                owner.busy = false;
                                HighScoreClient.clearStopped(owner, false);
                                return;
                            }
                        }
                    }
                } else if (HighScoreClient.getConnection(owner).getResponseCode() == HttpConnection.HTTP_NOT_FOUND) {
                    // A 404 or any other non-200 status only passes a message to handleResponse;
                    // responseData stays null, so the screen receives no body.
                    HighScoreClient.handleResponse(owner, "Yêu cầu không xác thực!");
                } else {
                    HighScoreClient.handleResponse(owner, "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
                }
            } catch (SecurityException se) {
                HighScoreClient.handleResponse(owner, "Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
            } catch (IOException ioe) {
                HighScoreClient.handleResponse(owner, "Lỗi truy cập! Vui lòng thử lại sau!");
            } catch (Exception e) {
                // An unexpected exception sets no error message and only clears the busy and
                // stopped flags.
                owner.busy = false;
                HighScoreClient.clearStopped(owner, false);
            } finally {
                try {
                    // Runs on every path, including the early returns; a failed close is only
                    // logged, and the fields are still cleared below.
                    if (HighScoreClient.getInput(owner) != null) {
                        HighScoreClient.getInput(owner).close();
                    }
                    if (HighScoreClient.getConnection(owner) != null) {
                        HighScoreClient.getConnection(owner).close();
                    }
                } catch (IOException ex) {
                    System.out.println("HTTTP Error: Huy khong duoc!");
                }

                HighScoreClient.setInput(owner, null);
                HighScoreClient.setConnection(owner, null);

                // Request kind 0 delivers the body as a UTF-8 string, and 1 delivers the raw
                // bytes.
                if (responseData != null) {
                    if (HighScoreClient.getRequestType(owner) == 0) {
                        try {
                            // The type in slot 0 tells the screen which request this body answers.
                            // It must be read before the queue shift below overwrites it.
                            screen.handleResponse(HighScoreClient.getPendingTypes(owner)[0], new String(responseData, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (HighScoreClient.getRequestType(owner) == 1) {
                        screen.handleResponse(HighScoreClient.getPendingTypes(owner)[0], responseData);
                    }
                }
                // move the queued request to the front
                if (HighScoreClient.getUrls(owner)[1].length() > 0) {
                    // Copies slot 1's type, id and URL into slot 0 and empties slot 1's URL, so a
                    // request queued during this one is served on the next loop pass. Slot 1's
                    // type and id are left in place.
                    HighScoreClient.getPendingTypes(owner)[0] = HighScoreClient.getPendingTypes(owner)[1];
                    owner.pendingIds[0] = owner.pendingIds[1];
                    HighScoreClient.getUrls(owner)[0] = HighScoreClient.getUrls(owner)[1];
                    HighScoreClient.getUrls(owner)[1] = "";
                } else {
                    HighScoreClient.getUrls(owner)[0] = "";
                }
                // Lowered only after the queue shift, so the client sees the thread as busy until
                // both slots are settled.
                owner.busy = false;
                HighScoreClient.clearStopped(owner, false);
            }
        }
    }
}
