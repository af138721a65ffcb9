package app.timetable;

import java.util.Comparator;

/**
 * Compares two strings by natural order, i.e. comparing chunks of digits by their value and
 * alphabetic parts lexicographically. WARNING This uses {@link String#compareTo(String)} so this is
 * not perfectly correct in all locales.
 * 
 */
public final class NaturalOrderComparator implements Comparator<String> {

  private static NaturalOrderComparator instance;

  private static final boolean isDigit(char c) {
    return ((c >= '0') && (c <= '9'));
  }

  /**
   * Read a chunk of digits or non-digits from the given string starting at idx.
   */
  private static final String readChunk(String s, int idx) {
    StringBuilder ret = new StringBuilder();
    // Assumes idx is inside the string; the chunk always contains at least one character.
    char c = s.charAt(idx++);
    ret.append(c);
    if (isDigit(c)) {
      for (; idx < s.length(); idx++) {
        c = s.charAt(idx);
        if (!isDigit(c)) {
          break;
        }
        ret.append(c);
      }
    } else {
      for (; idx < s.length(); idx++) {
        c = s.charAt(idx);
        if (isDigit(c)) {
          break;
        }
        ret.append(c);
      }
    }
    return ret.toString();
  }

  @Override
  public int compare(String o1, String o2) {
    return compareNatural(o1, o2);
  }

  public static int compareNatural(String o1, String o2) {
    final int na = o1.length();
    final int nb = o2.length();

    int cp = 0;

    // The loop stops as soon as either string is used up; the remaining length decides below.
    for (int idx1 = 0, idx2 = 0; idx1 < na && idx2 < nb;) {
      String a = readChunk(o1, idx1);
      idx1 += a.length();
      String b = readChunk(o2, idx2);
      idx2 += b.length();

      if (isDigit(a.charAt(0)) && isDigit(b.charAt(0))) {
        // Both are numbers -> sort by their values, positive value
        cp = a.length() - b.length();
        if (cp == 0) {
          for (int idx3 = 0; idx3 < a.length(); idx3++) {
            // Equal-length digit runs compare digit by digit, which matches their numeric order.
            cp = a.charAt(idx3) - b.charAt(idx3);
            if (cp != 0) {
              break;
            }
          }
        }
      } else {
        // One or both are non-numbers -> sort by lexicographical order
        cp = a.compareTo(b);
      }
      if (cp != 0) {
        break;
      }
    }
    // one of the strings is at the end -> sort by length
    if (cp == 0) {
      // Example: "a1" before "a1b", because all chunks matched and the first string is shorter.
      cp = na - nb;
    }
    return cp;
  }

  public static NaturalOrderComparator getInstance() {
    // Lazy creation without synchronization; a race only creates an extra stateless comparator.
    if (instance == null) {
      instance = new NaturalOrderComparator();
    }
    return instance;
  }

}
