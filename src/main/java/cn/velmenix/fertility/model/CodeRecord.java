/*
 * Read-only record of a temperature string, its date and a sync flag. Temperatures shorter than
 * five characters gain a trailing zero when constructed.
 */
package cn.velmenix.fertility.model;

public class CodeRecord {
	public CodeRecord(String temperature, String date, int syncFlag){
		this.temperature = temperature;
		this.date = date;
		this.syncFlag = syncFlag;
		
		/**
		 * 如果temperature的长度小于5则在末尾补一个0
		 */
		if(temperature != null && temperature.length()<5)
		{
			this.temperature = temperature+"0";
		}
	}
	private String temperature;
	private String date;
	private int syncFlag;
	/**
	 * Pads again on read if still under five characters, so "36" is stored as "360" and returned
	 * as "3600".
	 */
	public String getTemperature() {
		/**
		 * 如果temperature的长度小于5则在末尾补一个0
		 */
		if(temperature != null && temperature.length()<5)
		{
			return temperature+"0";
		}
		return this.temperature;
	}
	public String getDate() {
		return this.date;
	}
	public int getSyncFlag() {
		return this.syncFlag;
	}
}
