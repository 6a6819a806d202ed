package cn.velmenix.fertility.model;

/**
 * One day of the month calendar. Every flag starts false and probability starts at 0.01f until a
 * setter changes it.
 */
public class NfcState{
	
	private boolean ovulationDay = false;
	
	private boolean nextPeriodStart = false;
	
	private boolean today = false;
	
	private boolean inMonth = false;
	
	private TagInfo diary;
	
	private float probability = 0.01f;
	
	private String date;
	
	public float getProbability() {
		return probability;
	}
	
	public void setProbability(float probability) {
		this.probability = probability;
	}

	public void setDiary(TagInfo diary) {
		this.diary = diary;
	}
	
	public void setDate(String date) {
		this.date = date;
	}

	public void setOvulationDay(boolean ovulationDay) {
		this.ovulationDay = ovulationDay;
	}
	
	public String getDate() {
		return date;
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
	
	public void setNextPeriodStart(boolean nextPeriodStart) {
		this.nextPeriodStart = nextPeriodStart;
	}
	
	public TagInfo getDiary() {
		return diary;
	}
	
	public void setToday(boolean today) {
		this.today = today;
	}

	
	public void setInMonth(boolean inMonth) {
		this.inMonth = inMonth;
	}
	
	public boolean isOvulationDay() {
		return ovulationDay;
	}
	
	public boolean isNextPeriodStart() {
		return nextPeriodStart;
	}
	
	public boolean isToday() {
		return today;
	}
	
	public boolean isInMonth() {
		return inMonth;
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
