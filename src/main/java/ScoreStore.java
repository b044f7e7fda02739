/*
 * Keeps name and score pairs in record stores named Score plus a number, each record holding a UTF
 * name followed by an int. Each call opens the store, creating it if absent, does its work and
 * closes it; loadScore leaves its result in playerName and score rather than returning it.
 * Failures are swallowed, so callers see default or earlier values.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import javax.microedition.rms.RecordStore;

public final class ScoreStore 
{
	RecordStore recordStore=null;
	String playerName="unknown";
	int score=0;
	
	public ScoreStore()
	{
	}
	
	public final void saveScore(int recordNo,String theName,int theScore)
	{
		try
		{
			recordStore=RecordStore.openRecordStore("Score"+recordNo,true);
			ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
			DataOutputStream dataOutputStream=new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeUTF(theName);
			dataOutputStream.writeInt(theScore);
			byte data[]=byteArrayOutputStream.toByteArray();
			// addRecord assigns the next record ID, starting at 1 in a new store, and later loads
			// and updates address records by that ID.
			recordStore.addRecord(data,0,data.length);
			recordStore.closeRecordStore();
			
		}
		catch(Exception e)
		{}
	}
	
	public final void loadScore(int recordNo,int offset)
	{
		try
		{
			recordStore=RecordStore.openRecordStore("Score"+recordNo,true);
			recordStore.enumerateRecords(null,null,true);
			// offset is a record ID, not a position; an ID that does not exist throws, leaving
			// playerName and score unchanged.
			ByteArrayInputStream bi=new ByteArrayInputStream(recordStore.getRecord(offset));
			DataInputStream dataInputStream=new DataInputStream(bi);
			
		try
			{
				playerName=dataInputStream.readUTF();
				score=dataInputStream.readInt();
			}
		catch(EOFException e)
			{}
		recordStore.closeRecordStore();
		
		}
		catch(Exception e)
		{
			closeStore();
		}
	}
	
	public final int countRecords(int recordNo)
	{
		int num=0;
		try
		{
			recordStore=RecordStore.openRecordStore("Score"+recordNo,true);
			num=recordStore.getNumRecords();
			recordStore.closeRecordStore();
			
		}
		catch(Exception e)
		{}
		return num;
	}
	
	public final void updateScore(int recordNo,int offset,String theName,int theScore)
	{
		try
		{
			// read first , then update
			loadScore(recordNo,offset);
			// overwrite the record
			recordStore=RecordStore.openRecordStore("Score"+recordNo,true);
			recordStore.enumerateRecords(null,null,true);
			ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
			DataOutputStream dataOutputStream=new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeUTF(theName);
			dataOutputStream.writeInt(theScore);
			byte data[]=byteArrayOutputStream.toByteArray();
			// setRecord replaces the record with this ID in place, so the record count does not
			// change.
			recordStore.setRecord(offset,data,0,data.length);
			recordStore.closeRecordStore();
			
		}
		catch(Exception e)
		{
			closeStore();
		}
	}
	
	/**
	 * Closes the store that a failed load or update left open; a store that is not open is left as
	 * it is.
	 */
	private void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch(Exception closeFailed)
		{}
	}
}
