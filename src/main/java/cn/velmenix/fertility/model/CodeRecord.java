package cn.velmenix.fertility.model;

public class CodeRecord {
	public CodeRecord(String code, String value, int count){
		this.code = code;
		this.value = value;
		this.count = count;
		
		/**
		 * 如果code的长度小于5则在末尾补一个0
		 */
		if(code != null && code.length()<5)
		{
			this.code = code+"0";
		}
	}
	private String code;
	private String value;
	private int count;
	public String getCode() {
		/**
		 * 如果code的长度小于5则在末尾补一个0
		 */
		if(code != null && code.length()<5)
		{
			return code+"0";
		}
		return this.code;
	}
	public String getValue() {
		return this.value;
	}
	public int getCount() {
		return this.count;
	}
}
