/*
 * Wraps an array of per-channel strings indexed from 0, so index 0 is CH1; it keeps the caller's
 * array, so setChannelData writes into that same array.
 */
package telterel.com.v7idea;

import java.io.Serializable;

/**
 * One string per channel (CH1..CH8) for a per-channel setting such as servo reverse, the
 * exponential curve or the mixing partner.
 */
public class ChannelConfigItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String[] channelData;

	public ChannelConfigItem(String[] channelData) {
		this.channelData = channelData;
	}

	public String getChannelData(int index) {
		return channelData[index];
	}

	public void setChannelData(int index, String value) {
		channelData[index] = value;
	}
}
