/*
 * Persists and restores objects with Java serialization in the app's private storage. Two areas
 * are used: the cache directory, through addCacheFileItem and getCacheFileItem, and the files
 * directory, through addFileItem, getFileItem and saveObject. A value is found only by a reader
 * that targets the directory it was written to. I/O failures are printed and swallowed, so they
 * show up as a null result or a false return rather than an exception. clearAppCache empties both
 * directories through the recursive clearCacheFolder.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvirex.android.app_engine.interfaces.IDiskCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Android磁盘缓存读写数据实现类
 */
public class DiskCacheImpl implements IDiskCache {    
    private static final String APP_CONFIG = "config";
    private Context mContext = null;

    /**
     * 构造函数
     * 
     * @param context Android上下文对象
     */
    public DiskCacheImpl( Context context ){
        mContext = context;
    }
    
    /**
     * 判断缓存文件是否存在
     * 
     * @param key 缓存文件名
     * 
     * @return true：存在 false：不存在
     */
    private boolean isExistDataCache( String key ){
        boolean isExistDataCache = false;
        
        // getFileStreamPath resolves the name inside the files directory, where addFileItem and
        // saveObject write.
        File dataFile = mContext.getFileStreamPath( key );
        isExistDataCache = dataFile.exists();
        
        return isExistDataCache;
    }
    
    public void addCacheFileItem( String fileName, Object object ) {
        ObjectOutputStream objectOutputStream = null;
        
        try{
            // Replaces any existing file of that name. A non-serializable object makes writeObject
            // throw NotSerializableException, an IOException caught below.
            File file = new File( mContext.getCacheDir(), fileName );
            objectOutputStream = new ObjectOutputStream( new FileOutputStream( file ) );
            objectOutputStream.writeObject( object );
            objectOutputStream.flush();
        }
        catch( IOException e ){
            e.printStackTrace();
        }
        finally{
            // The stream is null when the file could not be opened, so close is attempted only on
            // a stream that exists.
            if( objectOutputStream != null ){
                try{
                    objectOutputStream.close();
                }
                catch( IOException e ){
                    e.printStackTrace();
                }
            }
        }
    }

    public void addFileItem( String fileName, Object object ) {
        ObjectOutputStream objectOutputStream = null;
        
        try{
            // Same as addCacheFileItem but in the files directory, which getFileItem reads.
            File file = new File( mContext.getFilesDir(), fileName );
            objectOutputStream = new ObjectOutputStream( new FileOutputStream( file ) );
            objectOutputStream.writeObject( object );
            objectOutputStream.flush();            
        }
        catch( IOException e ){
            e.printStackTrace();
        }
        finally{
            if( objectOutputStream != null ){
                try{
                    objectOutputStream.close();
                }
                catch( IOException e ){
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearAppCache() {
        File pathFolder = mContext.getFilesDir();
        // Passing the current time makes every entry last modified before this call eligible for
        // deletion.
        clearCacheFolder( pathFolder, System.currentTimeMillis() );
        
        File cacheFolder = mContext.getCacheDir();
        clearCacheFolder( cacheFolder, System.currentTimeMillis() );
    }
    
    /**
     * Returns how many entries under dir were deleted, counting directories as well as files; dir
     * itself is not removed. Example: with a.txt and b.txt older than curTime and c.txt newer, it
     * returns 2.
     */
    public int clearCacheFolder(File dir, long curTime) {
        int deletedFiles = 0;
        
        if (dir != null && dir.isDirectory()) {
           try {
              // listFiles returns null for an unreadable directory; the resulting exception is
              // caught below and the count reached so far is returned.
              for (File child:dir.listFiles()) {
                  if (child.isDirectory()) {
                     deletedFiles += clearCacheFolder(child, curTime);
                  }
                  
                  // Subdirectories are tested here too, after their contents were cleared. A
                  // directory is deleted only if it is left empty and its modification time is
                  // still older than curTime.
                  if (child.lastModified() < curTime) {
                     if (child.delete()) {
                        deletedFiles++;
                     }
                  }
              }
           }
           catch(Exception e) {
              e.printStackTrace();
           }
        }

        return deletedFiles;
     }

    public Bitmap getBitmapByPath( String imageUrl ) {
        return null;
    }

    public Bitmap getBitmapByPath( String imageUrl, BitmapFactory.Options options ) {
        return null;
    }

    public Object getCacheFileItem( String key ) {
        Object object = null;
        ObjectInputStream objectInputStream = null;
        
        try{
            File file = new File( mContext.getCacheDir(), key );
            // A missing file yields null without opening a stream.
            if( file.exists() ){
                objectInputStream = new ObjectInputStream( new FileInputStream( file ) );
                // Any read or class-resolution failure is printed and leaves the result null.
                object = objectInputStream.readObject();                
            }
        }
        catch( IOException e ){
            e.printStackTrace();
        }
        catch( ClassNotFoundException e ){
            e.printStackTrace();
        }
        finally{
            try{
                if( objectInputStream != null )
                    objectInputStream.close();
            }
            catch( IOException e ){
                e.printStackTrace();
            }
        }
        
        return object;
    }

    public long getCacheSize() {
        long cacheSize = 0;
        
        File filesFolder = mContext.getFilesDir();
        File cacheFolder = mContext.getCacheDir();
        
        return cacheSize;
    }

    public Object getFileItem( String key ) {
        Object object = null;
        ObjectInputStream objectInputStream = null;
        
        try{
            File file = new File( mContext.getFilesDir(), key );
            // Returning inside try still runs the finally block, where the stream is still null.
            if( !file.exists() ){
                return null;
            }
            
            objectInputStream = new ObjectInputStream( new FileInputStream( file ) );
            object = objectInputStream.readObject();
        }
        catch( IOException e ){
            e.printStackTrace();
        }
        catch( ClassNotFoundException e ){
            e.printStackTrace();
        }
        finally{
            try{
                if( objectInputStream != null )
                    objectInputStream.close();
            }
            catch( IOException e ){
                e.printStackTrace();
            }
        }

        return object;
    }

    public Object getFileItem( String key, Object missObject ) {
        Object object = getFileItem( key );
        // A stored null cannot be told apart from a missing file, so both yield missObject.
        return ( object != null ) ? object : missObject;
    }

    public void saveImageToSD( String imageUrl, Bitmap bitmap, int maxNumOfCachedImages ) {
    }

    /**
     * Returns true only once writeObject and flush have completed; failures while closing are
     * ignored and do not change the result.
     */
    public boolean saveObject( Serializable data, String fileName ) {
        boolean isSuccessful = false;
        
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try{
            // Private mode overwrites. The file lands in the files directory, so
            // getFileItem(fileName) reads it back.
            fileOutputStream = mContext.openFileOutput( fileName, Context.MODE_PRIVATE );
            objectOutputStream = new ObjectOutputStream( fileOutputStream );
            objectOutputStream.writeObject( data );
            objectOutputStream.flush();
        
            isSuccessful = true;
        }
        catch( Exception e ){
            e.printStackTrace();            
        }
        finally{
            try{
                // Closing the object stream also closes the file stream beneath it. The second
                // close covers the case where the ObjectOutputStream constructor failed after the
                // file was opened.
                if( objectOutputStream != null )
                    objectOutputStream.close();
            }
            catch( Exception e ){
                
            }
            
            try{
                if( fileOutputStream != null )
                    fileOutputStream.close();
            }
            catch( Exception e ){
                
            }
        }
        
        return isSuccessful;
    }
}
