package cn.velmenix.fertility.model;

/**
 * Mutable holder for one day's diary entry. The constructor and setters store values exactly as given,
 * with no range or null checks.
 */
public class TagInfo{
	/**
	 * The arguments are positional and mostly int, so swapping two of them still compiles. Here
	 * autoFlag comes before cervicalMucus, which is the reverse of the field order below.
	 */
	public TagInfo(String date, int menstrualFlag, int intercourse,
			int dysmenorrhea, int sick, int sleep, int bleeding,
			String note, int autoFlag, int cervicalMucus, int syncFlag, int ovulation) {
		super();
		this.date = date;
		this.menstrualFlag = menstrualFlag;
		this.intercourse = intercourse;
		this.dysmenorrhea = dysmenorrhea;
		this.sick = sick;
		this.sleep = sleep;
		this.bleeding = bleeding;
		this.note = note;
		this.cervicalMucus = cervicalMucus;
		this.autoFlag = autoFlag;
		this.syncFlag = syncFlag;
		this.ovulation = ovulation;
	}
	private String date;
	private int menstrualFlag;
	private int intercourse;
	private int dysmenorrhea;
	private int sick;
	private int sleep;
	private int bleeding;
	private String note;
	private int autoFlag;
	private int syncFlag;
	private int ovulation;
	private int cervicalMucus;
	
	
	public int getCervicalMucus()
	{
		return cervicalMucus;
	}
	public void setMenstrualFlag(int menstrualFlag) {
		this.menstrualFlag = menstrualFlag;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setIntercourse(int intercourse) {
		this.intercourse = intercourse;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getMenstrualFlag() {
		return menstrualFlag;
	}
	public void setDysmenorrhea(int dysmenorrhea) {
		this.dysmenorrhea = dysmenorrhea;
	}
	public int getIntercourse() {
		return intercourse;
	}
	public void setSick(int sick) {
		this.sick = sick;
	}
	public int getDysmenorrhea() {
		return dysmenorrhea;
	}
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}
	public int getSick() {
		return sick;
	}
	public void setBleeding(int bleeding) {
		this.bleeding = bleeding;
	}
	public int getSleep() {
		return sleep;
	}
	public void setCervicalMucus(int cervicalMucus) {
		this.cervicalMucus = cervicalMucus;
	}
	public int getBleeding() {
		return bleeding;
	}
	public void setAutoFlag(int autoFlag) {
		this.autoFlag = autoFlag;
	}
	public String getNote() {
		return note;
	}
	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}
	public int getAutoFlag() {
		return autoFlag;
	}
	public void setOvulation(int ovulation) {
		this.ovulation = ovulation;
	}
	public int getSyncFlag() {
		return syncFlag;
	}
	public int getOvulation() {
		return ovulation;
	}
	
}
