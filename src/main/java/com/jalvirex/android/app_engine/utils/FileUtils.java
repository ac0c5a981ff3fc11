/*
 * File helpers for copying assets and files, deleting recursively, taking the last path segment of
 * a URL and unpacking zip archives. Every copy and extraction goes through writeFile, which
 * creates missing parent directories and streams the input into the file in 8 KB chunks. Callers
 * open and close the input stream, while writeFile closes only its output. An existing target file
 * is overwritten.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils
{
    /**
     * 将assets中的文件复制到指定路径，目标目录不存在时创建
     */
    public static void copyAssetFile(Context context, String assetName, String toPath) throws IOException
    {
        InputStream in = context.getAssets().open(assetName);
        try
        {
            writeFile(in, new File(toPath));
        }
        finally
        {
            in.close();
        }
    }

    public static void copyFile(String fromPath, String toPath) throws IOException
    {
        InputStream in = new FileInputStream(fromPath);
        try
        {
            writeFile(in, new File(toPath));
        }
        finally
        {
            in.close();
        }
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void deleteFile(String path)
    {
        if (StringUtils.isBlank(path))
        {
            // Null or blank paths are skipped.
            return;
        }

        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only delete is attempted.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteFile(child.getAbsolutePath());
            }
        }
        // Children are removed first because File.delete cannot remove a non-empty directory.
        file.delete();
    }

    /**
     * 取地址中最后一个"/"之后的部分，例如http://host/a/b.pdf得到b.pdf
     */
    public static String getFileName(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return url;
        }

        // Without a slash, lastIndexOf gives -1 and the whole string is returned; with a trailing
        // slash, nothing after it remains.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 将zip包解压到指定目录，保留包内的目录结构
     */
    public static void unzipFile(File zipFile, String destDir) throws IOException
    {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try
        {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null)
            {
                // Entry names are resolved under destDir as given, directory parts included.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory())
                {
                    // Directory entries only create the directory; files in archives without
                    // directory entries still get their parents from writeFile.
                    file.mkdirs();
                }
                else
                {
                    // writeFile reads until -1, which here marks the end of the current entry
                    // only, so the next getNextEntry call continues with the following entry.
                    writeFile(in, file);
                }
            }
        }
        finally
        {
            in.close();
        }
    }

    private static void writeFile(InputStream in, File file) throws IOException
    {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }

        OutputStream out = new FileOutputStream(file);
        try
        {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, length);
            }
        }
        finally
        {
            out.close();
        }
    }
}
