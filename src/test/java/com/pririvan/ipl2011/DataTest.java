/*
 * Checks the framework's byte-level data calls against the raw files read straight from the source
 * tree. Reads come back as chunks, a 4-byte big-endian length followed by that many bytes, and a
 * length of -1 marks the end of data or an error; assertChunk decodes them. The tests cover
 * selecting a data pack and moving its cursor, reading raw files whole, and save files with their
 * modes, seeking and a fixed table of handles.
 */
package com.pririvan.ipl2011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data packs, raw files and save files, as the engine calls them on the launched game. */
@RunWith(RobolectricTestRunner.class)
public class DataTest
{
	static byte[] raw(String name) throws Exception
	{
		// The path is relative to the working directory, so the tests have to run from the module
		// root.
		return Files.readAllBytes(Paths.get("src/main/res/raw", name));
	}
	
	/** A chunk is a 4-byte big-endian count, then that many bytes. */
	static void assertChunk(byte[] expected, byte[] chunk)
	{
		// Only the first expected.length bytes after the count are compared; anything after them
		// is ignored.
		assertEquals(expected.length, ByteBuffer.wrap(chunk).getInt());
		assertArrayEquals(expected, Arrays.copyOfRange(chunk, 4, 4 + expected.length));
	}
	
	static void assertChunk(byte[] pack, int offset, int count, byte[] chunk)
	{
		// The expected bytes are pack[offset, offset + count).
		assertChunk(Arrays.copyOfRange(pack, offset, offset + count), chunk);
	}
	
	@Test
	public void dataPacksAreSelectedByNameAndRead() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		byte[] stadium = raw("stadium.dat");
		byte[] cricket = raw("cricket.dat");
		// Names match without regard to case; the failed selections below leave stadium.dat
		// selected, as the size check shows.
		assertTrue(framework.selectResourceLoader("STADIUM.dat"));
		assertFalse(framework.selectResourceLoader("nothing.dat"));
		assertFalse(framework.selectResourceLoader(null));
		assertEquals(stadium.length, framework.getDefaultResourceSize());
		// Reading at an absolute offset also moves the cursor: 100 + 10 leaves it at 110, 5 more
		// at 115, skipping 5 at 120.
		assertChunk(stadium, 100, 10, framework.readDefaultResource(100, 10));
		assertChunk(stadium, 110, 5, framework.readResource(5));
		assertTrue(framework.skipResourceBytes(5));
		assertChunk(stadium, 120, 5, framework.readResource(5));
		assertTrue(framework.resetResource());
		assertChunk(stadium, 0, 5, framework.readResource(5));
		// Reading at an offset equal to the pack length returns a length of -1.
		assertEquals(-1, ByteBuffer.wrap(framework.readDefaultResource(stadium.length, 5)).getInt());
		
		assertTrue(framework.selectResourceLoader("cricket.dat"));
		assertEquals(2048, framework.getDefaultResourceLoaderMaxBufferSize());
		// Reads are capped at the 2048-byte buffer, so asking for 5000 bytes from offset 1 returns
		// bytes 1 to 2048.
		assertChunk(cricket, 1, 2048, framework.readDefaultResource(1, 5000));
	}
	
	@Test
	public void rawFilesAreReadWhole() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		assertArrayEquals(raw("cricket.dat"), framework.readFile("cricket.dat"));
		// A name without an extension also resolves, and a missing file gives null rather than an
		// error chunk.
		assertArrayEquals(raw("bowled.wav"), framework.readFile("bowled"));
		assertNull(framework.readFile("nothing.dat"));
	}
	
	@Test
	public void saveFilesAreWrittenAppendedReadAndSought() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		int file = framework.fopen("save.bin", ICE3DFile.FILE_MODE_WRITE);
		assertEquals(6, framework.fwrite(file, "abcdef".getBytes(), 6));
		framework.fclose(file);
		file = framework.fopen("save.bin", ICE3DFile.FILE_MODE_APPEND);
		framework.fwrite(file, "gh".getBytes(), 2);
		framework.fclose(file);
		
		file = framework.fopen("save.bin", ICE3DFile.FILE_MODE_READ);
		assertChunk("abcd".getBytes(), framework.fread(file, 4));
		// fseek returns the new position. Reading 4 leaves it at 4 and -2 from there gives 2; from
		// the end of "abcdefgh", 3 back gives 8 - 3 = 5.
		assertEquals(2, framework.fseek(file, -2, ICE3DFile.SEEK_CUR));
		assertChunk("cd".getBytes(), framework.fread(file, 2));
		assertEquals(1, framework.fseek(file, 1, ICE3DFile.SEEK_SET));
		assertChunk("b".getBytes(), framework.fread(file, 1));
		assertEquals(5, framework.fseek(file, 3, ICE3DFile.SEEK_END));
		// A read past the end returns only the 3 bytes that are left, and the next read returns
		// -1.
		assertChunk("fgh".getBytes(), framework.fread(file, 10));
		assertEquals(-1, ByteBuffer.wrap(framework.fread(file, 10)).getInt());
		framework.fclose(file);
	}
	
	@Test
	public void badHandlesModesAndNamesFail() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		// The 4-byte error chunk is the count -1 with no data after it.
		byte[] error = { -1, -1, -1, -1 };
		assertEquals(-1, framework.fopen("nothing.bin", ICE3DFile.FILE_MODE_READ));
		assertArrayEquals(error, framework.fread(7, 4));
		assertEquals(-1, framework.fwrite(7, new byte[1], 1));
		assertEquals(-1, framework.fseek(7, 0, ICE3DFile.SEEK_SET));
		
		// The failed open above took no slot, so this handle is 0 and the read handle is 1; the
		// loop fills 2 to 31.
		int written = framework.fopen("mode.bin", ICE3DFile.FILE_MODE_WRITE);
		assertArrayEquals(error, framework.fread(written, 4));
		int read = framework.fopen("mode.bin", ICE3DFile.FILE_MODE_READ);
		assertEquals(-1, framework.fwrite(read, new byte[1], 1));
		
		// 32 files at most are open at once; a closed handle is handed out again.
		for (int i = 2; i < 32; i++)
			assertEquals(i, framework.fopen("file" + i, ICE3DFile.FILE_MODE_WRITE));
		assertEquals(-1, framework.fopen("one.more", ICE3DFile.FILE_MODE_WRITE));
		framework.fclose(written);
		// Closing handle 0 frees its slot, and the next open takes it again.
		assertEquals(written, framework.fopen("one.more", ICE3DFile.FILE_MODE_WRITE));
	}
}
