package cn.velmenix.fertility.model;

/**
 * Every flag starts false and calibration starts at 0.01f until a setter changes it.
 */
public class NfcState{
	
	private boolean tagDetected = false;
	
	private boolean multiBlock = false;
	
	private boolean twoByteAddress = false;
	
	private boolean locked = false;
	
	private TagInfo tagInfo;
	
	private float calibration = 0.01f;
	
	private String label;
	
	public float getCalibration() {
		return calibration;
	}
	
	public void setCalibration(float calibration) {
		this.calibration = calibration;
	}

	public void setTagInfo(TagInfo tagInfo) {
		this.tagInfo = tagInfo;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public void setTagDetected(boolean tagDetected) {
		this.tagDetected = tagDetected;
	}
	
	public String getLabel() {
		return label;
	}

	private String temperatureText;
	
	/**
	 * 如果不足5位就在末尾补一个0
	 */
	public void setTemperatureText(String temperatureText) 
	{
		// Only one "0" is appended, not padding up to 5. So "36.5" becomes "36.50", but "36"
		// becomes "360". Null is stored unchanged.
		if(temperatureText != null && temperatureText.length() < 5)
		{
			temperatureText = temperatureText + "0";
		}
		this.temperatureText = temperatureText;
	}
	
	public void setMultiBlock(boolean multiBlock) {
		this.multiBlock = multiBlock;
	}
	
	public TagInfo getTagInfo() {
		return tagInfo;
	}
	
	public void setTwoByteAddress(boolean twoByteAddress) {
		this.twoByteAddress = twoByteAddress;
	}

	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public boolean isTagDetected() {
		return tagDetected;
	}
	
	public boolean isMultiBlock() {
		return multiBlock;
	}
	
	public boolean isTwoByteAddress() {
		return twoByteAddress;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * 如果不足5位就在末尾补一个0
	 */
	public String getTemperatureText() {
		// The stored text is left as it is, so every call gives the same value: after setting "36",
		// each get returns "3600".
		if(this.temperatureText != null && this.temperatureText.length() < 5)
		{
			return this.temperatureText +"0";
		}
		return temperatureText;
	}

}
