/*
 * Drives AppendFile.main with a properties file of numbered FILEn/APPENDn pairs and then checks
 * the target files. Pairs 1 and 2 are consecutive and pair 4 follows a gap at 3, so the test shows
 * that numbering stops at the first missing index. FILE1 gains the appended text, FILE2 is created
 * holding only its append file, and FILE4 never appears.
 */
package ogi.cq.alp.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AppendFile from its main: each APPENDn is appended to FILEn, up to the first missing pair. */
class AppendFileTest {

  @TempDir
  Path dir;

  @Test
  void appendsEachPairUpToTheFirstGap() throws Exception {
    Files.writeString(dir.resolve("file.text"), "line one\n");
    Files.writeString(dir.resolve("file.append"), "appended a\nappended b");
    Files.writeString(dir.resolve("extra.append"), "x\n");
    Path props = dir.resolve("append.properties");
    // The properties file is built from absolute paths inside the temporary directory, so the run
    // touches nothing outside it.
    Files.writeString(props, "FILE1=" + dir.resolve("file.text") + "\nAPPEND1=" + dir.resolve("file.append")
        + "\nFILE2=" + dir.resolve("new.text") + "\nAPPEND2=" + dir.resolve("extra.append")
        + "\nFILE4=" + dir.resolve("skipped.text") + "\nAPPEND4=" + dir.resolve("extra.append") + "\n");

    AppendFile.main(new String[] {props.toString()});

    // file.append has no final newline, yet the result ends with one, so each appended line is
    // written with its own line end.
    assertEquals("line one\nappended a\nappended b\n", Files.readString(dir.resolve("file.text")));
    assertEquals("x\n", Files.readString(dir.resolve("new.text")));
    assertFalse(Files.exists(dir.resolve("skipped.text")));
  }
}
