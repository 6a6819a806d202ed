package cn.velmenix.fertility.model;

/**
 * Mutable holder for tag properties. The constructor and setters store values exactly as given,
 * with no range or null checks.
 */
public class TagInfo{
	/**
	 * The arguments are positional and mostly int, so swapping two of them still compiles. Here
	 * dataLength comes before progressLevel, which is the reverse of the field order below.
	 */
	public TagInfo(String uid, int vendorCode, int productCode,
			int memorySize, int pageSize, int blockOffset, int lockStatus,
			String typeName, int dataLength, int progressLevel, int startAddress, int endAddress) {
		super();
		this.uid = uid;
		this.vendorCode = vendorCode;
		this.productCode = productCode;
		this.memorySize = memorySize;
		this.pageSize = pageSize;
		this.blockOffset = blockOffset;
		this.lockStatus = lockStatus;
		this.typeName = typeName;
		this.progressLevel = progressLevel;
		this.dataLength = dataLength;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
	}
	private String uid;
	private int vendorCode;
	private int productCode;
	private int memorySize;
	private int pageSize;
	private int blockOffset;
	private int lockStatus;
	private String typeName;
	private int dataLength;
	private int startAddress;
	private int endAddress;
	private int progressLevel;
	
	
	public int getProgressLevel()
	{
		return progressLevel;
	}
	public void setVendorCode(int vendorCode) {
		this.vendorCode = vendorCode;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	public void setProductCode(int productCode) {
		this.productCode = productCode;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getVendorCode() {
		return vendorCode;
	}
	public void setMemorySize(int memorySize) {
		this.memorySize = memorySize;
	}
	public int getProductCode() {
		return productCode;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getMemorySize() {
		return memorySize;
	}
	public void setBlockOffset(int blockOffset) {
		this.blockOffset = blockOffset;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}
	public int getBlockOffset() {
		return blockOffset;
	}
	/**
	 * The parameter name differs, but this writes the progressLevel field that getProgressLevel
	 * returns.
	 */
	public void setProgressLevel(int levelProgress) {
		this.progressLevel = levelProgress;
	}
	public int getLockStatus() {
		return lockStatus;
	}
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setStartAddress(int startAddress) {
		this.startAddress = startAddress;
	}
	public int getDataLength() {
		return dataLength;
	}
	public void setEndAddress(int endAddress) {
		this.endAddress = endAddress;
	}
	public int getStartAddress() {
		return startAddress;
	}
	public int getEndAddress() {
		return endAddress;
	}
	
}
