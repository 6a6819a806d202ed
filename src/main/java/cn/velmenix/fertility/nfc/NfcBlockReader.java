/*
 * Sends block-read requests to an NfcV tag and gathers the replies into byte arrays whose first
 * byte is a status. wakeTag must run first: it tries two request formats and stores in TagData
 * which one got a 0 status. readBlock and readMultipleBlocks build their frames from that flag.
 * readPageRange and readLargeRange loop over those single requests, retry on a status of 1, and
 * copy the data bytes into one buffer. Each attempt closes the handle and reconnects before its
 * transceive.
 */
package cn.velmenix.fertility.nfc;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

public class NfcBlockReader {
    /**
     * Wakes the tag by sending 0x2B with flag 0x0A, then with flag 0x02. It records which frame
     * format answered in mTagData, and the read methods build their commands from that. It returns
     * the last response, where a first byte of 0 means success. Each loop gives up after its
     * second failed attempt, an exception or an error status.
     */
    public static byte[] wakeTag(Tag tag,final TagData mTagData){
        // 0xAA is a start value that makes both loops run. If every attempt throws, it is also the
        // value returned.
        byte[] returnData={(byte)0xAA};
        int count=0;
        // Starts as true. Only the 0x02 path can set it to false, at the second setTwoByteAddress
        // call.
        mTagData.setTwoByteAddress(true);

        /**
         * 先以0x0A标志位发送0x2B命令
         */
        byte[] wakeBytes={0x0A,0x2B};
        // Only a null reply or a first byte of 1 or 0xAA keeps either loop going. Any other
        // non-zero status stops this loop and also skips the next one, because both loops test the
        // same returnData.
        while (returnData==null||returnData[0]==1||returnData[0]==(byte)0xaa){
            if(count>1) break;
            try {
                NfcV nfcV=NfcV.get(tag) ;
                // Closing before connect gives each attempt a fresh connection, and closing after
                // transceive leaves the tag free for the next request.
                nfcV.close();
                nfcV.connect();
                returnData = nfcV.transceive(wakeBytes);
                nfcV.close();
                if(returnData[0]==0){
                    mTagData.setTwoByteAddress(true);
                    break;
                }
            }catch (Exception e){
                count++;
                continue;
            }
            // an error status counts as a failed attempt too
            count++;
        }

        /**
         * 失败时再以0x02标志位发送0x2B命令
         */
        wakeBytes=new byte[]{0x02,0x2B};
        count=0;
        // Runs only when the first format ended with a 1 or 0xAA status or with exceptions. A
        // success here switches later reads to the shorter frame.
        while (returnData==null||returnData[0]==1||returnData[0]==(byte)0xaa){
            if(count>1) break;
            try {
                NfcV nfcV = NfcV.get(tag);
                nfcV.close();
                nfcV.connect();
                returnData = nfcV.transceive(wakeBytes);
                nfcV.close();
                if (returnData[0] == 0) {
                    mTagData.setTwoByteAddress(false);
                    break;
                }
            }catch(Exception e){
                count++;
                continue;
            }
            count++;
        }
        return returnData;
    }

    /**
     * 读取连续范围的多个分页，标签必须已被唤醒
     * @param tag nfc标签
     * @param bytesBlockNo 起始序号 byte类型数组
     * @param sizeOfBlocks 分页数量，该值为（n - 1）
     * @param mTagData 决定命令格式的标签状态
     * @return 返回NFC通信数据，第一位表示读取成功失败
     */
    public static byte[] readMultipleBlocks(Tag tag,byte[] bytesBlockNo,byte sizeOfBlocks,final TagData mTagData){
        // Returned unchanged if both attempts throw, and readLargeRange treats this 1 as a status
        // worth retrying.
        byte[] returnData={0x01};
        boolean toReReadMultipleBlocks=true;
        byte[] readMultipleBlock;
        if (mTagData.isTwoByteAddress()){
            readMultipleBlock = new byte[5];
            readMultipleBlock[0] = 0x0A;
            readMultipleBlock[1] = 0x23;
            // Index 1 of bytesBlockNo is sent first and index 0 second; the shorter frame below
            // sends only index 1.
            readMultipleBlock[2] = bytesBlockNo[1];
            readMultipleBlock[3] = bytesBlockNo[0];
            readMultipleBlock[4] = sizeOfBlocks;
        }else{
            readMultipleBlock = new byte[4];
            readMultipleBlock[0] = 0x02;
            readMultipleBlock[1] = 0x23;
            readMultipleBlock[2] = bytesBlockNo[1];
            readMultipleBlock[3] = sizeOfBlocks;
        }
        int count=0;
        // Repeats until the status byte is 0. The second failed attempt, an exception or an error
        // status, ends the loop.
        while (toReReadMultipleBlocks){
            try {
                NfcV nfcV=NfcV.get(tag) ;
                nfcV.close();
                nfcV.connect();
                returnData = nfcV.transceive(readMultipleBlock);
                nfcV.close();
                if(returnData[0]==0){
                    toReReadMultipleBlocks=false;
                }else if(++count==2){
                    break;
                }
            }catch (Exception e){
                count++;
                if(count==2){
                    break;
                }
            }
        }
        return returnData;
    }

    /**
     * 读取单个分页，标签必须已被唤醒
     * @param tag 标签
     * @param bytesBlockNo 分页号
     * @return 返回NFC通信数据第一位表示读取成功失败，后续数据为分页中的数据
     */
    public static byte[] readBlock(Tag tag,byte[] bytesBlockNo,final TagData mTagData){
        // Returned when the transceive throws. readPageRange retries only on status 1, so this
        // value ends its retries for that page.
        byte[] returnData={0x0A};
        boolean toReReadBlock=true;
        byte[] readBlock;
        if (mTagData.isTwoByteAddress()){
            readBlock=new byte[4];
            readBlock[0]= 0x0A;
            readBlock[1]= 0x20;
            readBlock[2]= bytesBlockNo[1];
            readBlock[3]= bytesBlockNo[0];
        }else{
            readBlock=new byte[3];
            readBlock[0]= 0x02;
            readBlock[1]= 0x20;
            readBlock[2]= bytesBlockNo[1];
        }
        int count=0;
        while (toReReadBlock){
            try{
                NfcV nfcV=NfcV.get(tag);
                nfcV.close();
                nfcV.connect();
                returnData=nfcV.transceive(readBlock);
                nfcV.close();
                if(returnData[0]==0){
                    toReReadBlock=false;
                }else{
                    // an error status goes back to the caller, which retries
                    break;
                }
            }catch (Exception e){
                // One exception is enough: count reaches 1 at once, so each call makes exactly one
                // transceive.
                count++;
                if(count==1){
                    break;
                }
            }
        }
        return returnData;
    }

    /**
     * 逐页读取连续范围内的数据
     * @param tag 标签
     * @param byStart 起始分页号
     * @param byEnd 读取的字节数，分页数量为该值除以4
     * @return 返回读取到的数据
     */
    public static byte[] readPageRange(Tag tag,byte[] byStart,byte[] byEnd,final TagData mTagData){
        int iStart=ByteUtils.bytesToInt(byStart);

        int iEnd=ByteUtils.bytesToInt(byEnd);
        // byEnd is a byte count rounded down to whole 4-byte pages: 10 bytes gives 2 pages, and
        // the last 2 bytes are not read.
        int iPageCount = iEnd / 4;

        long lngTimeOutCount = 0;
        // Byte 0 is the status, and page i fills bytes i*4+1 to i*4+4, so page 1 lands at bytes 5
        // to 8.
        byte[] bytesPages = new byte[(iPageCount * 4) + 1];
        byte[] bytesOnePage=null;
        boolean success = true;
        int i = 0;
        do {
            bytesOnePage=null;
            byte[] byBlockNo=ByteUtils.intToBytes(iStart);

            // Calls readBlock again while it returns status 1, up to six calls: the counter is
            // checked before each retry, and retries stop once it passes 5.
            while ((bytesOnePage == null) || ((bytesOnePage[0] == (byte) 0x01) && (lngTimeOutCount <= 5))){
                bytesOnePage = NfcBlockReader.readBlock(tag,new byte[]{byBlockNo[0],byBlockNo[1]},mTagData);
                lngTimeOutCount++;
            }
            lngTimeOutCount = 0;
            // One failed page is enough to make success false, and byte 0 is then overwritten with
            // 0xAF after the loop.
            if (bytesOnePage[0] != (byte) 0x00){
                success = false;
            }

            if (bytesOnePage[0] == (byte) 0x00){
                // The first page also copies its status byte into byte 0, so when every page is
                // read byte 0 is 0.
                if (i == 0){
                    for (int j = 0; j <= 4; j++){
                        bytesPages[j] = bytesOnePage[j];
                    }
                }else{
                    for (int j = 1; j <= 4; j++){
                        bytesPages[i * 4 + j] = bytesOnePage[j];
                    }
                }
            }else{
                // A failed page's four data bytes are filled with 0xFF, so the following pages
                // keep their offsets.
                if (i == 0){
                    for (int j = 0; j <= 4; j++){
                        bytesPages[j] = (byte) 0xff;
                    }
                }else{
                    for (int j = 1; j <= 4; j++){
                        bytesPages[i * 4 + j] = (byte) 0xff;
                    }
                }
            }
            iStart++;
            i++;
        } while (i < iPageCount);
        if (!success)
        {bytesPages[0] = (byte) 0xaf; }

        return bytesPages;
    }

    /**
     * 从第0页起每次读取32个分页，直到读完指定长度
     * @param tag 标签
     * @param byLength 长度（字节）
     * @param mTagData 决定命令格式的标签状态
     * @return 返回读取到的数据
     */
    public static byte[] readLargeRange(Tag tag,byte[] byLength,final TagData mTagData){
        // Reads from page 0 in chunks of 32 pages (128 bytes). iBlockCount is the number of chunks
        // rounded up, so 300 bytes gives 3.
        int iLength=ByteUtils.bytesToInt(byLength);
        int iBlockCount = 0;
        if ((iLength % 128) == 0)
        {iBlockCount = iLength / 128;}
        else
        {iBlockCount = (iLength / 128) + 1;}
        // Pages in the last chunk: for 300 bytes, 300 % 128 = 44 and 44 / 4 = 11, and 300 % 4 = 0
        // adds nothing, giving 11. For 130 bytes, 2 / 4 = 0 plus 1 for the 2 leftover bytes gives
        // 1.
        int iTailPageCount = iLength % 128;
        iTailPageCount = iTailPageCount / 4;
        if ((iLength % 4) > 0)
        {iTailPageCount++;}

        int iPageStart = 0;

        long lngTimeOutCount = 0;
        // Sized to whole chunks plus the status byte, so 300 bytes gives 385, and the bytes after
        // the last chunk's data stay 0.
        byte[] bytesLargeRange = new byte[(iBlockCount * 128) + 1];
        byte[] bytesOneBlock=null;
        boolean success = true;
        int i = 0;
        do {
            bytesOneBlock=null;
            byte[] byBlockNo=ByteUtils.intToBytes(iPageStart);
            byte byBlockCount = (byte) 0x20;
            // Only the last chunk is shortened, and only when iLength is not a multiple of 128;
            // 256 bytes keeps 32 pages in both chunks.
            if (i == iBlockCount - 1){
                if (iTailPageCount > 0)
                {byBlockCount = (byte) iTailPageCount;}
            }

            while ((bytesOneBlock == null) || ((bytesOneBlock[0] == (byte) 0x01) && (lngTimeOutCount <= 5))) 
            {
                // The request carries the page count minus one, for example 0x1F for 32 pages.
                // Retries follow the same status-1 rule as readPageRange.
                bytesOneBlock = NfcBlockReader.readMultipleBlocks(tag,byBlockNo,(byte)(byBlockCount-1),mTagData);
                lngTimeOutCount++;
            }
            lngTimeOutCount = 0;
            // Advances 32 pages per chunk whether or not the read succeeded, so a failed chunk is
            // never read again.
            iPageStart = iPageStart + 0x20;
            if (bytesOneBlock[0] != (byte) 0x00){
                success = false;
            }

            if (bytesOneBlock[0] == (byte) 0x00){
                if (i == 0){
                    // Copies the status byte plus byBlockCount*4 data bytes. Later chunks start at
                    // i*128+1, so with 300 bytes the third chunk fills bytes 257 to 300.
                    for (int j = 0; j <= byBlockCount * 4; j++){
                        bytesLargeRange[j] = bytesOneBlock[j];
                    }
                }else{
                    for (int j = 1; j <= byBlockCount * 4; j++){
                        bytesLargeRange[i * 128 + j] = bytesOneBlock[j];
                    }
                }
            }else{
                // A failed chunk fills its slots with 0xFF and causes byte 0 to end as 0xAF.
                if (i == 0){
                    for (int j = 0; j <= byBlockCount * 4; j++){
                        bytesLargeRange[j] = (byte) 0xff;
                    }
                }else{
                    for (int j = 1; j <= byBlockCount * 4; j++){
                        bytesLargeRange[i * 128 + j] = (byte) 0xff;
                    }
                }
            }
            i++;
        } while (i < iBlockCount);
        if (!success){ bytesLargeRange[0] = (byte) 0xaf;}

        return bytesLargeRange;
    }
}
