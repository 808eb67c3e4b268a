/*
 * Sends high-score and plain URL requests over HTTP on a background HttpRequestThread, keeping at
 * most two: slot 0 for the request being run and slot 1 for one waiting. The static accessors
 * expose the slots, connection, input stream and stop flag to that thread, and handleResponse
 * reports the answer and clears the busy and stopped flags.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class HighScoreClient
{
	/**
	 * 0 for a high-score request, 1 for a plain URL; it is set before queue runs, so queue sees
	 * the new request's kind.
	 */
	private short requestKind;
	private String[] urls;
	private short[] pendingTypes;
	public int[] pendingIds;
	public boolean busy;
	private boolean stopped;
	private InputStream input;
	private HttpConnection connection;
	private final CreditsScreen owner;

	HighScoreClient(CreditsScreen owner)
	{
		this.owner = owner;
		this.urls = new String[]
		{ "", "" };
		this.pendingTypes = new short[]
		{ -1, -1 };
		this.pendingIds = new int[]
		{ -1, -1 };
		this.busy = false;
		this.stopped = false;
		this.input = null;
		this.connection = null;
	}

	public final void requestHighScore(int scoreId, short mode, String extra)
	{
		this.requestKind = 0;
		String url = new StringBuffer().append("http://").append(SplashScreen.highscoreHost)
				.append("/highscore").append(extra).toString();
		if (queue(scoreId, mode, url))
			startThread();
	}

	public final void requestUrl(short mode, String url)
	{
		this.requestKind = 1;
		if (queue(-1, mode, url))
			startThread();
	}

	/**
	 * Returns true only when the request went into slot 0 and a thread should start. While busy a
	 * URL request waits in slot 1; a high-score request equal to the running URL is dropped,
	 * otherwise it takes slot 1 and stop closes the running connection.
	 */
	private boolean queue(int id, short mode, String url)
	{
		int idx = 0;
		if (this.busy)
			if (this.requestKind == 1)
			{
				idx = 1;
			}
			else
			{
				if (url.equals(this.urls[0]))
					return false;
				idx = 1;
				stop();
			}
		this.pendingTypes[idx] = mode;
		this.pendingIds[idx] = id;
		this.urls[idx] = url;
		return idx == 0;
	}

	public final void clearQueue()
	{
		this.urls[1] = (this.urls[0] = "");
		stop();
	}

	public final void stop()
	{
		try
		{
			if (this.busy)
			{
				this.stopped = true;
				if (this.connection != null)
				{
					this.connection.close();
					this.connection = null;
				}
				if (this.input != null)
				{
					this.input.close();
					this.input = null;
				}
			}
		}
		catch (IOException e)
		{
		}
	}

	private void startThread()
	{
		new HttpRequestThread(this).start();
	}

	static String[] getUrls(HighScoreClient client)
	{
		return client.urls;
	}

	static short[] getPendingTypes(HighScoreClient client)
	{
		return client.pendingTypes;
	}

	static HttpConnection setConnection(HighScoreClient client, HttpConnection hc)
	{
		client.connection = hc;
		return client.connection;
	}

	static HttpConnection getConnection(HighScoreClient client)
	{
		return client.connection;
	}

	static boolean isStopped(HighScoreClient client)
	{
		return client.stopped;
	}

	static boolean clearStopped(HighScoreClient client, boolean val)
	{
		client.stopped = false;
		return false;
	}

	static InputStream setInput(HighScoreClient client, InputStream is)
	{
		client.input = is;
		return client.input;
	}

	static InputStream getInput(HighScoreClient client)
	{
		return client.input;
	}

	/**
	 * Only high-score requests show the response and, on the screen with state id 9, end the
	 * request for the type in slot 0.
	 */
	static void handleResponse(HighScoreClient client, String response)
	{
		if (client.requestKind != 1)
			client.owner.messageBox.showMessage(response);

		if (Core.GameEngine.instance.currentState.stateId == 9)
		{
			CreditsScreen screen = (CreditsScreen) Core.GameEngine.instance.currentState;
			if (client.requestKind == 0)
				screen.endRequest(client.pendingTypes[0], null);
		}
		client.busy = false;
		client.stopped = false;
	}

	static short getRequestType(HighScoreClient client)
	{
		return client.requestKind;
	}
}
