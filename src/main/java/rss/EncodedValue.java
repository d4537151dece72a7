package rss;

/** One decoded RSS character: its value and its share of the checksum. */
class EncodedValue {

  private final int value;
  private final int checksumPortion;

  EncodedValue(int value, int checksumPortion) {
    this.value = value;
    this.checksumPortion = checksumPortion;
  }

  int getValue() {
    return value;
  }

  int getChecksumPortion() {
    return checksumPortion;
  }
}
