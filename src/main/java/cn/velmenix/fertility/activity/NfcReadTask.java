/*
 * Reads an NDEF message from an NFC tag off the UI thread and turns it into a temperature on the
 * temperature screen. doInBackground runs readNfcTag, which wakes the tag, checks the capability
 * container and works out the message length, then reads that range into activity.lastTagBytes.
 * onPostExecute then runs handleNfcResult on the UI thread. It decodes those bytes, parses the
 * key-value text and either updates the temperature button and progress bar or shows a toast. The
 * two halves share state only through activity fields such as lastTagBytes, readAttempts and
 * tagStatus.
 */
package cn.velmenix.fertility.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.nfc.ByteUtils;
import cn.velmenix.fertility.nfc.NdefDecoder;
import cn.velmenix.fertility.nfc.NfcBlockReader;

import java.util.HashMap;

class NfcReadTask extends AsyncTask<Void, Void, Void> {
    final DoTemperatureActivity activity;

    NfcReadTask(DoTemperatureActivity activity) {
        this.activity = activity;
    }

    protected Void readNfcTag(Void... params) {
        // Cleared first so this run starts without a result. The early return on a bad capability
        // container leaves it null, which handleNfcResult reports as a failure.
        activity.lastTagBytes = null;

        byte[] pageBuffer = NfcBlockReader.wakeTag(activity.tagInfo.getTag(), activity.tagInfo);

        // Continues only when activity.parseTagBlocks accepts the buffer returned by wakeTag;
        // otherwise lastTagBytes stays null.
        if (activity.parseTagBlocks(pageBuffer)) {
            byte[] lockBytes;
            boolean multipleBlockRead;
            byte[] boundaryBytes;
            byte firstBoundaryByte;
            // Starts as two zero bytes; the length byte or bytes are added into it before
            // ByteUtils.bytesToInt. It is later reused to carry the padded length for the final
            // read.
            byte[] ccBytes = new byte[2];

            // Each read below is retried up to 10 times while it returns null or a first byte of
            // 1. readAttempts counts the attempts and is reset before each loop.
            activity.readAttempts = 0L;
            lockBytes = null;
            while ((lockBytes == null || lockBytes[0] == 1) && activity.readAttempts < 10L) {
                lockBytes = NfcBlockReader.readBlock(activity.tagInfo.getTag(), new byte[2], activity.tagInfo);
                ++activity.readAttempts;
            }

            // the capability container must start with the NDEF magic number 0xE1
            if (lockBytes[0] != 0 || lockBytes[1] != -31) {
                // Resets resumeTime and gives up, leaving lastTagBytes null.
                activity.resumeTime = 0L;
                return null;
            }
            activity.readAttempts = 0L;
            boundaryBytes = null;

            // Bit 0 of byte 4 of the capability read, combined with
            // tagInfo.isMultipleReadSupported(), decides whether the final read uses
            // readLargeRange or readPageRange.
            multipleBlockRead = (lockBytes[4] & 0x1) == 0x1;

            while ((boundaryBytes == null || boundaryBytes[0] == 1) && activity.readAttempts < 10L) {
                boundaryBytes = NfcBlockReader.readPageRange(activity.tagInfo.getTag(), new byte[]{0x00, 0x01}, new byte[]{0x00, 0x0C}, activity.tagInfo);
                ++activity.readAttempts;
            }

            boolean isEmptyMessage = false;
            int messageLen = 0;
            firstBoundaryByte = boundaryBytes[0];

            // the read length is the message length plus 12, padded to whole pages plus one more page
            if ((firstBoundaryByte == 0) && (boundaryBytes[1] == 3)) {
                // When byte 1 is 3, the length is at byte 2. A value of 0 means an empty message,
                // and -1 (0xFF) means the length is in the two following bytes.
                if (boundaryBytes[2] == 0) {
                    isEmptyMessage = true;
                } else if (boundaryBytes[2] == -1) {
                    // In the two-byte form, bytes 3 and 4 go into ccBytes[0] and ccBytes[1].
                    ccBytes[0] += boundaryBytes[3];
                    ccBytes[1] += boundaryBytes[4];
                    messageLen = ByteUtils.bytesToInt(ccBytes) + 12;
                    // For example, a length of 9 gives 21; 21 % 4 is 1, so 7 is added for 28. A
                    // length of 20 gives 32, which is already a multiple of 4, so it is left
                    // unchanged.
                    if (messageLen % 4 > 0) {
                        messageLen += 4 - messageLen % 4 + 4;
                    }

                    ccBytes = ByteUtils.intToBytes(messageLen);
                } else {
                    ccBytes[1] += boundaryBytes[2];
                    messageLen = ByteUtils.bytesToInt(ccBytes) + 12;
                    if (messageLen % 4 > 0) {
                        messageLen += 4 - messageLen % 4 + 4;
                    }

                    ccBytes = ByteUtils.intToBytes(messageLen);
                }
            } else if ((firstBoundaryByte == 0) && (boundaryBytes[1] == 1)) {
                if (boundaryBytes[6] == 0) {
                    isEmptyMessage = true;
                } else if (boundaryBytes[6] == -1) {
                    ccBytes[0] += boundaryBytes[7];
                    ccBytes[1] += boundaryBytes[8];
                    messageLen = ByteUtils.bytesToInt(ccBytes) + 12;
                    if (messageLen % 4 > 0) {
                        messageLen += 4 - messageLen % 4 + 4;
                    }

                    ccBytes = ByteUtils.intToBytes(messageLen);
                } else {
                    ccBytes[1] += boundaryBytes[7];
                    messageLen = ByteUtils.bytesToInt(ccBytes) + 12;
                    if (messageLen % 4 > 0) {
                        messageLen += 4 - messageLen % 4 + 4;
                    }

                    ccBytes = ByteUtils.intToBytes(messageLen);
                }
            }

            // An empty message is marked as the single byte 0, which handleNfcResult reports as a
            // failure.
            if (isEmptyMessage) {
                activity.lastTagBytes = new byte[1];
                activity.lastTagBytes[0] = 0;
                return null;
            }

            // Reset so that the final read gets its own 10 attempts.
            activity.readAttempts = 0L;

            // Returns after this loop, so only one of the two final reads runs.
            if ((multipleBlockRead) && (activity.tagInfo.isMultipleReadSupported())) {
                while ((activity.lastTagBytes == null || activity.lastTagBytes[0] == 1)
                        && activity.readAttempts < 10L && messageLen != 0) {
                    activity.lastTagBytes = NfcBlockReader.readLargeRange(activity.tagInfo.getTag(), ccBytes, activity.tagInfo);
                    ++activity.readAttempts;
                }
                return null;
            }

            while ((activity.lastTagBytes == null || activity.lastTagBytes[0] == 1)
                    && activity.readAttempts < 10L && messageLen != 0) {
                activity.lastTagBytes = NfcBlockReader.readPageRange(activity.tagInfo.getTag(), new byte[]{0x00, 0x00}, ccBytes, activity.tagInfo);
                ++activity.readAttempts;
            }

            return null;
        }

        return null;
    }

    /**
     * Runs on the UI thread from onPostExecute. The result argument is always null; all input
     * comes from activity.lastTagBytes.
     */
    protected void handleNfcResult(Void result) {
        if (activity.lastTagBytes == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.get_failure_nfctemp, Toast.LENGTH_SHORT).show();

            return;
        }

        // Catches the empty-message marker from readNfcTag; a first byte of -81 is also reported
        // as a failure.
        if ((activity.lastTagBytes.length == 1) && (activity.lastTagBytes[0] == 0)) {
            Toast.makeText(activity.getApplicationContext(), R.string.get_failure_nfctemp, Toast.LENGTH_SHORT).show();
        } else if (activity.lastTagBytes[0] == -81) {
            Toast.makeText(activity.getApplicationContext(), R.string.get_failure_nfctemp, Toast.LENGTH_SHORT).show();
        } else {
            byte[] nfcData = null;
            HashMap valueMap = null;

            // Byte 0 is dropped and the remaining bytes shift down one place. nfcData keeps the
            // full length, so its last entry stays 0.
            if (activity.lastTagBytes.length > 1) {
                nfcData = new byte[activity.lastTagBytes.length];
                for (int i = 1; i < activity.lastTagBytes.length; ++i) {
                    nfcData[i - 1] = activity.lastTagBytes[i];
                }
                activity.tagStatus = NdefDecoder.decode(nfcData);
            } else {
                // A single byte other than 0 or -81 ends up here: tagStatus is set and the method
                // returns without any toast.
                activity.tagStatus = "No NDEF message";
                return;
            }

            // Only a status starting with type:TEXT produces a valueMap; any other decoded type
            // leaves it null and falls through to the failure toast below.
            if (activity.tagStatus != "No Ndef Message Found") {
                if (activity.tagStatus.startsWith("type:TEXT")) {
                    valueMap = new HashMap();
                    // parseKeyValues fills valueMap from the decoded text. The keys err, flag and
                    // temp must all be present for the checks below.
                    activity.parseKeyValues(activity.tagStatus, valueMap);
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.get_failure_nfctemp, Toast.LENGTH_SHORT).show();

                return;
            }

            if ((valueMap == null) || (!valueMap.containsKey("err")) || (!valueMap.containsKey("flag")) || (!valueMap.containsKey("temp"))) {

                Toast.makeText(activity.getApplicationContext(), R.string.get_failure_nfctemp, Toast.LENGTH_SHORT).show();

                return;
            }
            // err equal to 1 stops here with an error toast, before flag is examined.
            if (((String) valueMap.get("err")).equals("1")) {
                Toast.makeText(activity.getApplicationContext(), R.string.error_nfctemp,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // flag 1 shows a prediction toast and then applies temp the same way flag 0 does. Any
            // other flag value leaves the screen unchanged.
            if (((String) valueMap.get("flag")).equals("1")) {
                Toast.makeText(activity.getApplicationContext(), R.string.prediction_nfctemp,
                        Toast.LENGTH_SHORT).show();
                activity.temperature = ((String) valueMap.get("temp"));
                activity.setTempButton.setText(activity.temperature);
                activity.progress = activity.temperatureToProgress(activity.temperature);
                activity.progressBar.setProgress(activity.progress);
                return;
            }

            if (((String) valueMap.get("flag")).equals("0")) {
                activity.temperature = ((String) valueMap.get("temp"));
                activity.setTempButton.setText(activity.temperature);
                activity.progress = activity.temperatureToProgress(activity.temperature);
                activity.progressBar.setProgress(activity.progress);
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on AsyncTask's worker thread, so it only stores bytes on the activity and touches
        // no views.
        return readNfcTag(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, which is why all view updates happen
        // in handleNfcResult.
        handleNfcResult(result);
    }

    @Override
    protected void onPreExecute() {
    }

}
