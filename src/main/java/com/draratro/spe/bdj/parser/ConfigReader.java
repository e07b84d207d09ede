package com.draratro.spe.bdj.parser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public class ConfigReader {
  private Reader reader;

  public ArrayList lines = new ArrayList();

  private boolean afterEquals = false;

  /**
   * Collects every token until readToken returns "" at end of input. The reader stays open until
   * close is called.
   */
  public ConfigReader(String fileName) throws IOException {
    reader = new BufferedReader(new FileReader(fileName));

    // An empty value after "=" is kept; only a "" at end of input ends the list.
    for (String input = readToken(); !input.equals("") || peek() != -1; input = readToken()) {
      lines.add(input);
    }
  }

  public void close() {
    if (reader != null)
      try {
        reader.close();
      } catch (IOException e) {
      }
  }

  /**
   * Reads the next token: a key, an "=" sign, the rest of the line after
   * "=", or a quoted string. Returns "" at end of input.
   */
  public String readToken() throws IOException {
    if (peek() == -1)
      return "";

    if (!afterEquals)
      skipWhitespaceAndComments();
    String string = "";

    // After "=", everything up to the newline or end of input becomes one token, spaces included,
    // even when it is empty.
    if (afterEquals) {
      while ((char) peek() != '\n' && peek() != -1)
        string += (char) reader.read();
      afterEquals = false;
      return string;
    }

    // An "=" is returned as its own token and switches the next read to rest-of-line mode.
    if (peek() == '=') {
      afterEquals = true;
      return String.valueOf((char) reader.read());
    }

    // A quoted token keeps its quotes. If input ends before the closing quote, the text read so
    // far is returned.
    if (peek() == '"') {
      do {
        string += (char) reader.read();
      } while (peek() != '"' && peek() != -1);
      if (peek() == -1)
        return string;
      string += (char) reader.read();
      return string;
    } else {
      // A bare token stops at whitespace, at "=", or at end of input.
      while (!isWhitespaceAhead() && peek() != -1 && peek() != '=') {
        string += (char) reader.read();
      }
      return string;
    }
  }

  private void skipWhitespaceAndComments() throws IOException {
    char c = (char) peek();
    // A "//" comment is skipped up to, but not including, its newline; the loop below then
    // consumes that newline as whitespace.
    if (isCommentAhead()) {
      while (c != '\n') {
        if (peek() == -1)
          return;
        reader.read();
        c = (char) peek();
      }
    }

    do {
      if (!isWhitespaceAhead())
        break;
      for (; Character.isWhitespace(c); c = (char) peek())
        reader.read();

      if (isCommentAhead()) {
        for (; c != '\n'; c = (char) peek()) {
          if (peek() == -1)
            return;
          reader.read();
        }

      }
    } while (true);
  }

  private boolean isCommentAhead() throws IOException {
    // Mark limit 2 allows reading both slash characters before resetting.
    reader.mark(2);
    if (reader.read() == '/')
      if (reader.read() == '/') {
        reader.reset();
        return true;
      }
    reader.reset();
    return false;
  }

  private boolean isWhitespaceAhead() throws IOException {
    if (Character.isWhitespace((char) peek()))
      return true;
    return false;
  }

  /**
   * Returns the next character without consuming it, or -1 at end of stream.
   */
  private int peek() throws IOException {
    // Uses mark and reset, so the reader must support marking; BufferedReader does.
    reader.mark(1);
    int i = reader.read();
    reader.reset();
    return i;
  }
}
