/*
 * Holds one profile as MySQLite.getRecord reads it: an id, a name, a kind, the control layout, the
 * throttle spring flag and the mixing reverse flag, all as strings, plus per-channel items for
 * servo reverse, curve and mixing partner, and an array of StrimConfig end points. After
 * construction only the layout, the throttle flag and the mixing reverse flag can be replaced. The
 * channel items and StrimConfig objects are returned as they are, so changes made to them show in
 * this object too.
 */
package telterel.com.v7idea;

import java.io.Serializable;

/**
 * One stored model profile (a row of MySQLite's table). The screens hand it to each other as a
 * Serializable Intent extra.
 */
public class CustmerSetting implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The row's primary key, which MySQLite.delete and EditUpdate select by.
	 */
	private int id;
	private String Name;
	private String Kind;
	private String ScreeanControlMode;
	private String AutoResetTHRState;
	private String MixingConfigReverse;
	private ChannelConfigItem ServoReverseItem;
	private ChannelConfigItem ExpotentialModeItem;
	private ChannelConfigItem MaxingConfigItem;
	private StrimConfig[] StrimConfigItem;

	public CustmerSetting(int id, String name, String kind, String screeanControlMode,
			String autoResetTHRState, String mixingConfigReverse, ChannelConfigItem servoReverseItem,
			ChannelConfigItem expotentialModeItem, ChannelConfigItem maxingConfigItem,
			StrimConfig[] strimConfigItem) {
		this.id = id;
		this.Name = name;
		this.Kind = kind;
		this.ScreeanControlMode = screeanControlMode;
		this.AutoResetTHRState = autoResetTHRState;
		this.MixingConfigReverse = mixingConfigReverse;
		this.ServoReverseItem = servoReverseItem;
		this.ExpotentialModeItem = expotentialModeItem;
		this.MaxingConfigItem = maxingConfigItem;
		this.StrimConfigItem = strimConfigItem;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return Name;
	}

	/** "car" or "airplane". */
	public String getKind() {
		return Kind;
	}

	/** "301" or "302". */
	public String getScreeanControlMode() {
		return ScreeanControlMode;
	}

	public void setScreeanControlMode(String screeanControlMode) {
		ScreeanControlMode = screeanControlMode;
	}

	/** "1" when the throttle springs back, "0" when it stays. */
	public String getAutoResetTHRState() {
		return AutoResetTHRState;
	}

	public void setAutoResetTHRState(String autoResetTHRState) {
		AutoResetTHRState = autoResetTHRState;
	}

	/** "ON" or "off". */
	public String getMixingConfigReverse() {
		return MixingConfigReverse;
	}

	public void setMixingConfigReverse(String mixingConfigReverse) {
		MixingConfigReverse = mixingConfigReverse;
	}

	public ChannelConfigItem getServoReverseItem() {
		return ServoReverseItem;
	}

	public ChannelConfigItem getExpotentialModeItem() {
		return ExpotentialModeItem;
	}

	public ChannelConfigItem getMaxingConfigItem() {
		return MaxingConfigItem;
	}

	/**
	 * Index 0 is CH1; a profile read by MySQLite always has eight entries, and an index outside
	 * them throws.
	 */
	public StrimConfig getStrimConfigItem(int index) {
		return StrimConfigItem[index];
	}
}
