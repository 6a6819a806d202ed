/*
 * Shows one day's temperature for entry or viewing and reads NfcV tags while in the foreground.
 * onCreate takes the date from the launching intent, or today if none is given, loads that day's
 * value through TemperatureDao in showTemperature, and maps it onto the progress bar with
 * temperatureToProgress. A tag reaches readNfcTag either as the "nfc_tag" extra at creation or
 * through foreground dispatch, which onResume enables, onPause disables, and onNewIntent receives.
 * readNfcTag decodes the tag's reply into a fresh TagData with parseTagBlocks and starts
 * NfcReadTask only if that succeeds. isNewRecord, cleared when a date was passed in, decides where
 * navigateBack returns.
 */
package cn.velmenix.fertility.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.velmenix.fertility.FertilityApplication;
import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.ChoosePopupWindow;
import cn.velmenix.fertility.db.TemperatureDao;
import cn.velmenix.fertility.nfc.ByteUtils;
import cn.velmenix.fertility.nfc.NfcBlockReader;
import cn.velmenix.fertility.nfc.TagData;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DoTemperatureActivity extends SherlockActivity {
	private Button cancelButton;
	private Button okButton;
	Button setDateButton;
	Button setTempButton;
	ProgressBar progressBar;
	String date;
	/**
	 * Text form of the shown temperature; "00.00" is used whenever the DAO has no value for the
	 * date or the text fails to parse.
	 */
	String temperature = "00.00";
	/**
	 * Progress-bar value from temperatureToProgress, always between 100 and 650.
	 */
	int progress;
	
	TemperatureDao tempDao;
	ChoosePopupWindow helpDialog = null;
	
	/**
	 * Stays true only when the intent carried no "date" extra; navigateBack then returns to
	 * HomeActivity instead of the diary list.
	 */
	private boolean isNewRecord = true;
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] intentFilters;
	private String[][] techLists;
	

	/**
	 * Replaced by a new TagData on every read, so no decoded field carries over from an earlier
	 * tag.
	 */
	TagData tagInfo;
	byte[] lastTagBytes = null;
	long readAttempts = 0;
	long resumeTime = 0;
	String tagStatus = "nothing";

	/**
	 * The same TagData goes to wakeTag and then to parseTagBlocks, so its address-length flag when
	 * parsing starts is whatever wakeTag or TagData left in it. A rejected reply ends the read
	 * here.
	 */
	private void readNfcTag(Tag tag) {
		tagInfo = new TagData();
		tagInfo.setTag( tag );
		
		if (parseTagBlocks(NfcBlockReader.wakeTag(tag, tagInfo))) {
			new NfcReadTask(this).execute();
		}
	}

	void showTemperature(String targetDate){
		this.temperature = tempDao.getTempByDate(targetDate);
		// A date with no stored reading shows "00.00", which parses to 0.0 and gives progress 100.
		if(temperature == null){
			temperature = "00.00";
		}
		setTempButton.setText(temperature);
		progress = temperatureToProgress(temperature);
		progressBar.setProgress(progress);
		
	}

    // construit la hash map à partir de la chaine pour les messages
    // selon ce modèle :
    // clé=valeur\n
    final void parseKeyValues(String x, HashMap map) {
        int separator=x.indexOf("=");
        int endLine=x.indexOf("\n");
        // on passe à la fin de la première ligne
       while (endLine<separator) {
    	   // no whole "key=value\n" line is left
    	   if (endLine<0) return;
    	   int offset=endLine+1;
            x=x.substring(offset);
            separator = x.indexOf("=");
            endLine = x.indexOf("\n");
        }
        map.put(x.substring(0, separator), x.substring(separator+1, endLine));
        // on recoupe la tranche de fin et démarre la récursion
        String x2 = x.substring(endLine+1);
        // Without this check the recursive call would reach the put with no separator or line end
        // left.
        if ((x2.contains("=")) && (x2.contains("\n"))) {
            this.parseKeyValues(x2, map);
        }
    }
    
    /**
	 * 解析失败时使用默认值并提示用户
	 */
	final int temperatureToProgress(String temperature){
		// Default kept when parsing fails, so a bad value still gives a mid-range bar of 100 + 150
		// = 250.
		double temp = 36.5;
		try{
			temp = Double.parseDouble(temperature);
		}catch(NumberFormatException e)
		{
			// Writes the field, not the parameter, so the bad text is also replaced on screen and
			// in later reads of temperature.
			this.temperature = "00.00";
			setTempButton.setText(this.temperature);
			Toast.makeText(getApplicationContext(), R.string.get_failure_nfctemp_err, Toast.LENGTH_SHORT).show();
		}
		
		int progress = 0;
		// Linear map of 35 to 40.5 degrees onto 100 to 650, one step per 0.01 degree. For "37.20":
		// (37.2 - 35) * 100 truncates to 220, giving 320. Values at or below 35 clamp to 100,
		// values at or above 40.5 to 650.
		if (temp > 35 && temp < 40.5){
			progress = 100 + (int)((temp - 35) * 100);
		}else if(temp <= 35){
			progress = 100;
		}else if(temp >= 40.5){
			progress = 650;
		}
		return progress;
	}
	

	/**
	 * 返回首页或体温列表
	 */
	public void navigateBack(){
		Intent intent = new Intent(this, HomeActivity.class);
		if(!isNewRecord){
			intent = new Intent(this, TempDiaryListActivity.class);
			intent.putExtra("flag", "temp");
		}
		// CLEAR_TOP drops the activities above an existing instance of the target, and finish
		// removes this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}


	public boolean parseTagBlocks (byte[] tagBytes) {

		// The reply must start with 0x00 and hold the bytes read below, up to byte 15 in the long
		// frame and byte 14 in the short one. Otherwise the tag is rejected and no read task runs.
		if ( (tagBytes.length < (this.tagInfo.isTwoByteAddress() ? 16 : 15)) || (tagBytes[0] != (byte)0x00) ) {

			return false ;

		}

		// Alias of the field, so every setter below fills the same TagData that NfcReadTask is
		// started after.
		TagData taginfo = this.tagInfo ;


		/*
		 * UID management
		 */
		byte[] uid = new byte[8] ;
		String byteString = "" ;
		for ( int idxByte = 1 ; idxByte <= 8 ; idxByte++ ) {

			// The UID is copied in reverse: uid[0] is tagBytes[9] and uid[7] is tagBytes[2], so
			// the hex string starts with the byte at index 9.
			uid[idxByte-1] = tagBytes[10-idxByte] ;
			byteString += ByteUtils.byteToHex( uid[idxByte-1] ) ;

		}
		taginfo.setUid( byteString ) ;

		// uid[0] picks the technology and uid[1] the manufacturer. Anything unmatched falls to a
		// default label rather than rejecting the tag.
		if ( uid[0] == (byte)0xE0 ) {

			taginfo.setTechnology( "ISO 15693" );

		}
		else if ( uid[0] == (byte)0xD0 ) {

			taginfo.setTechnology( "ISO 14443" );

		}
		else {

			taginfo.setTechnology( "Unknown techno" );

		}

		if ( uid[1] == (byte)0x02 ) {

			taginfo.setManufacturer( "STMicroelectronics" ) ;

		}
		else if ( uid[1] == (byte)0x04 ) {

			taginfo.setManufacturer( "NXP" ) ;

		}
		else if ( uid[1] == (byte)0x07 ) {

			taginfo.setManufacturer( "Texas Instrument" ) ;

		}
		else {

			taginfo.setManufacturer( "Unknown manufacturer" ) ;

		}


		/*
		 * Tag product detection management
		 */
		if ( (uid[2] >= (byte)0x04) && (uid[2] <= (byte)0x07) ) {

			/*
			 * LRI512
			 */
			taginfo.setProductName( "LRI512" ) ;
			taginfo.setMultipleReadSupported( false );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x14) && (uid[2] <= (byte)0x17) ) {

			/*
			 * LRI64
			 */
			taginfo.setProductName( "LRI64" ) ;
			taginfo.setMultipleReadSupported( false );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x20) && (uid[2] <= (byte)0x23) ) {

			/*
			 * LRI2K
			 */
			taginfo.setProductName( "LRI2K" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x28) && (uid[2] <= (byte)0x2B) ) {

			/*
			 * LRIS2K
			 */
			taginfo.setProductName( "LRIS2K" ) ;
			taginfo.setMultipleReadSupported( false );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x2C) && (uid[2] <= (byte)0x2F) ) {

			/*
			 * M24LR64
			 */
			taginfo.setProductName( "M24LR64" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );

		}
		else if ( (uid[2] >= (byte)0x40) && (uid[2] <= (byte)0x43) ) {

			/*
			 * LRI1K
			 */
			taginfo.setProductName( "LRI1K" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x44) && (uid[2] <= (byte)0x47) ) {

			/*
			 * LRIS64K
			 */
			taginfo.setProductName( "LRIS64K" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );

		}
		else if ( (uid[2] >= (byte)0x48) && (uid[2] <= (byte)0x4B) ) {

			/*
			 * M24LR01E
			 */
			taginfo.setProductName( "M24LR01E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x4C) && (uid[2] <= (byte)0x4F) ) {

			/*
			 * M24LR16E
			 */
			taginfo.setProductName( "M24LR16E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );
			// The address length is not set in this branch, so the value already held by taginfo
			// decides whether the tag is rejected.
			if ( !taginfo.isTwoByteAddress() ) {

				return false ;

			}

		}
		else if ( (uid[2] >= (byte)0x50) && (uid[2] <= (byte)0x53) ) {

			/*
			 * M24LR02E
			 */
			taginfo.setProductName( "M24LR02E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( false );

		}
		else if ( (uid[2] >= (byte)0x54) && (uid[2] <= (byte)0x57) ) {

			/*
			 * M24LR32E
			 */
			taginfo.setProductName( "M24LR32E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );
			if ( !taginfo.isTwoByteAddress() ) {

				return false ;

			}

		}
		else if ( (uid[2] >= (byte)0x58) && (uid[2] <= (byte)0x5B) ) {

			/*
			 * M24LR04E
			 */
			taginfo.setProductName( "M24LR04E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );

		}
		else if ( (uid[2] >= (byte)0x5C) && (uid[2] <= (byte)0x5F) ) {

			/*
			 * M24LR64E
			 */
			taginfo.setProductName( "M24LR64E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );
			if ( !taginfo.isTwoByteAddress() ) {

				return false ;

			}

		}
		else if ( (uid[2] >= (byte)0x60) && (uid[2] <= (byte)0x63) ) {

			/*
			 * M24LR08E
			 */
			taginfo.setProductName( "M24LR08E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );

		}
		else if ( (uid[2] >= (byte)0x64) && (uid[2] <= (byte)0x67) ) {

			/*
			 * M24LR128E
			 */
			taginfo.setProductName( "M24LR128E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );
			if ( !taginfo.isTwoByteAddress() ) {

				return false ;

			}

		}
		else if ( (uid[2] >= (byte)0x6C) && (uid[2] <= (byte)0x6F) ) {

			/*
			 * M24LR256E
			 */
			taginfo.setProductName( "M24LR256E" ) ;
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );
			if ( !taginfo.isTwoByteAddress() ) {

				return false ;

			}

		}
		else if ( (uid[2] >= (byte)0xF8) && (uid[2] <= (byte)0xFB) ) {

			/*
			 * Specifically detected product
			 */
			taginfo.setProductName( "detected product" ) ;
			// Only this branch and the unknown-product branch set the address length themselves.
			// That value then picks the byte layout read after the product checks.
			taginfo.setTwoByteAddress( true );
			taginfo.setMultipleReadSupported( true );
			taginfo.setMemoryOver2048Bits( true );

		}
		else {

			/*
			 * Unknown product
			 */
			taginfo.setProductName( "Unknown product" ) ;
			taginfo.setTwoByteAddress( false );
			taginfo.setMultipleReadSupported( false );
			taginfo.setMemoryOver2048Bits( false );

		}

		// Fields after byte 11 depend on the address length. A tag with two-byte addresses uses two
		// bytes for the memory size (byte 13 then byte 12), then the block size at 14 and the IC
		// reference at 15. Otherwise each field moves down one byte.
		taginfo.setDsfid( ByteUtils.byteToHex( tagBytes[10] ) );
		taginfo.setAfi( ByteUtils.byteToHex( tagBytes[11] ) );

		if ( taginfo.isTwoByteAddress() == true ){

			String memorySize = new String();
			memorySize += ByteUtils.byteToHex( tagBytes[13] );
			memorySize += ByteUtils.byteToHex( tagBytes[12] );
			taginfo.setMemorySize( memorySize ) ;

		}
		else {

			taginfo.setMemorySize( ByteUtils.byteToHex( tagBytes[12] ) ) ;

		}

		if ( taginfo.isTwoByteAddress() == true ){

			taginfo.setBlockSize( ByteUtils.byteToHex( tagBytes[14] ) );

		}
		else {

			taginfo.setBlockSize( ByteUtils.byteToHex( tagBytes[13] ) );

		}

		if ( taginfo.isTwoByteAddress() == true ){

			taginfo.setIcReference( ByteUtils.byteToHex( tagBytes[15] ) );

		}
		else {

			taginfo.setIcReference( ByteUtils.byteToHex( tagBytes[14] ) );

		} 

		return true;

	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.do_temperature_activity);
		// Stays 7 if SDK_INT cannot be read, which skips the NFC setup; nfcAdapter then stays null
		// and onResume and onPause do nothing with dispatch.
		int sdk_version = 7;  
		try { 
			//	获取SDK版本号
			sdk_version = android.os.Build.VERSION.SDK_INT;  
		} catch (Exception e) {}  
		if (sdk_version > 8) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			// A device with NFC switched off is sent to the wireless settings, but the screen
			// still opens. onResume enables dispatch only once NFC is on.
			if (nfcAdapter != null && (!nfcAdapter.isEnabled())) {
				//如果 NFC 没有开启则提醒并打开无线设置
				Toast.makeText(DoTemperatureActivity.this,
						R.string.nfc_open, Toast.LENGTH_SHORT).show();
	    		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);  
	    		startActivity(intent); 
			} 
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The DAO works on the writable database from the application's shared helper, so reads
		// and saves here use one connection.
		tempDao = new TemperatureDao(((FertilityApplication)getApplication()).getDatabaseHelper().getWritableDatabase());
		DoTemperatureClickListener listener = new DoTemperatureClickListener(this);
		((ImageView)this.findViewById(R.id.open_help_1)).setOnClickListener(listener);
		((ImageView)this.findViewById(R.id.open_help_2)).setOnClickListener(listener);
		cancelButton = (Button)this.findViewById(R.id.btn_cancel);
		okButton = (Button)this.findViewById(R.id.btn_ok);
		setDateButton = (Button)this.findViewById(R.id.btn_set_date);
		setDateButton.setOnClickListener(new DateButtonClickListener(this));

		progressBar = (ProgressBar)this.findViewById(R.id.temperature_pro);

		setTempButton = (Button)this.findViewById(R.id.btn_set_temp);
		setTempButton.setOnClickListener(new TemperatureButtonClickListener(this));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date = this.getIntent().getStringExtra("date");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A missing "date" extra means a new entry for today in yyyy-MM-dd form; a given date
		// means an existing entry opened from elsewhere.
		if(date == null){
			date = df.format(new Date()); // start with today
		}else{
			isNewRecord = false;
		}
		setDateButton.setText(date);
		showTemperature(date);
		setTempButton.setText(temperature);
		progress = temperatureToProgress(temperature);
		progressBar.setProgress(progress);

		cancelButton.setOnClickListener(new ConfirmClickListener(this));
		okButton.setOnClickListener(new SaveTemperatureClickListener(this));
		
		// The tag that launched this screen, if any, is read at once, just like one delivered
		// later to onNewIntent.
		Tag tag = this.getIntent().getParcelableExtra("nfc_tag");
		readNfcTag(tag);
		
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.help_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * 按返回键时，如果帮助弹窗正在显示则关闭它
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press closes an open help popup and is consumed; otherwise the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
        	if(helpDialog!= null && helpDialog.isShowing())
    		{
    			helpDialog.dismiss();
    			return true;
    		}
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Only ACTION_TECH_DISCOVERED intents are handled, matching the one filter registered in
		// onResume.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			
			readNfcTag(tag);
			

		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) 
		{       
	        // Opens the help page in WebActivity; the extras tell it which page to show and that
	        // it was called from this screen.
	        case R.id.menu_help: {
	        	Intent intent = new Intent(getApplicationContext(),WebActivity.class);
	    		intent.putExtra("url", 10);
	    		intent.putExtra("isDoTemp", true);
	    		startActivity(intent);
	        	break;
	        }
	        // The action-bar up arrow uses the same return target as navigateBack.
	        case android.R.id.home:
	        	navigateBack();
	            break;
	        default:
	        	result = super.onOptionsItemSelected(item);
		}
        return result;
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		readAttempts = 500;
		
		// Foreground dispatch must be turned off before the activity leaves the foreground,
		// pairing with the enable in onResume.
		if ( (nfcAdapter!= null) && ( nfcAdapter.isEnabled() ) ){
			nfcAdapter.disableForegroundDispatch(this);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
  
		if ( (nfcAdapter != null) && (nfcAdapter.isEnabled()) ) {
			intentFilters = new IntentFilter[] { new IntentFilter(
					NfcAdapter.ACTION_TECH_DISCOVERED) };
			techLists = new String[][] { new String[] { NfcV.class.getName() } };
			// SINGLE_TOP makes the dispatched tag intent reach this running instance through
			// onNewIntent instead of starting a new activity.
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(
					this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					0);
			// Limited to NfcV tags, so other tag types are not dispatched to this screen.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					intentFilters, techLists);
		}
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the activity's visible lifetime.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
