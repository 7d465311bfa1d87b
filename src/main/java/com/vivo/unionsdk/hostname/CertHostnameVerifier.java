/*
 * Decides whether a TLS peer's certificate covers the host being connected to. verify takes the
 * first peer certificate. verifyHostname sends IP-shaped hosts to a case-insensitive exact match
 * against iPAddress subject alternative names. Other hosts go to matchDnsName, which lowercases
 * them and tests each dNSName entry with matchHostPattern. Only subject alternative names are
 * consulted, so a certificate without them matches nothing. The strictWildcards flag, fixed at
 * construction, narrows which wildcard patterns are accepted.
 */
package com.vivo.unionsdk.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.core.codec.StringDecryptor;

public final class CertHostnameVerifier implements HostnameVerifier {
  private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecryptor.decode(new byte[]{}, 143));
  /**
   * When true, a wildcard pattern also needs a '.' beyond its first two characters, as checked in
   * matchHostPattern.
   */
  private final boolean strictWildcards;

  public CertHostnameVerifier(boolean strictWildcards) { this.strictWildcards = strictWildcards; }

  public static boolean isIpAddress(String hostname) {
    return IP_ADDRESS_PATTERN.matcher(hostname).matches();
  }

  private boolean matchIpAddress(String hostname, X509Certificate certificate) {
    // Matching is plain case-insensitive string equality, so the host must be written in the same
    // textual form as the certificate entry.
    List<String> altNames = getSubjectAltNames(certificate, 7 /* iPAddress */);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      if (hostname.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  public boolean verifyHostname(String hostname, X509Certificate certificate) {
    return isIpAddress(hostname)
        ? matchIpAddress(hostname, certificate)
        : matchDnsName(hostname, certificate);
  }

  @Override public boolean verify(String hostname, SSLSession session) {
    try {
      Certificate[] certificates =  session.getPeerCertificates();
      // Index 0 is the peer's own certificate, the one whose names are checked; the rest of the
      // chain is not looked at here.
      X509Certificate certificate = (X509Certificate) certificates[0];
      return verifyHostname(hostname, certificate);
    } catch (SSLException e) {
      // getPeerCertificates throws SSLPeerUnverifiedException, a subclass of SSLException, when
      // the peer was not verified; that case counts as a mismatch.
      return false;
    }
  }

  private boolean matchDnsName(String hostname, X509Certificate certificate) {
    // Hosts with spaces, control characters or non-ASCII characters are rejected before any
    // pattern is tried.
    if (!isPrintableAscii(hostname)) return false;

    // Locale.US keeps the lowercasing independent of the device locale, so matchHostPattern can
    // compare lowercase strings directly.
    String normalizedHostname = hostname.toLowerCase(Locale.US);
    List<String> altNames = getSubjectAltNames(certificate, 2 /* dNSName */);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      if (matchHostPattern(normalizedHostname, altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object subjectAltName : subjectAltNames) {

        List<?> entry = (List<?>) subjectAltName;
        // Each entry is a list holding the type and then the value; null or short entries are
        // skipped rather than failing the whole lookup.
        if (entry == null || entry.size() < 2) continue;
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) continue;
        if (altNameType != type) continue;
        String altName = (String) entry.get(1);
        if (altName != null) {
          result.add(altName);
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      // An unparsable extension yields no names, so the host is treated as not matching.
      return Collections.emptyList();
    }
  }

  /**
   * Returns true if {@code hostname} matches the domain name {@code pattern}. This expects hostname
   * to be normalized already.
   *
   * @param hostname lower-case host name.
   * @param pattern domain name pattern from certificate. May be a wildcard pattern.
   */
  private boolean matchHostPattern(String hostname, String pattern) {

    if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecryptor.decode(new byte[]{}, 14)) || hostname.endsWith(StringDecryptor.decode(new byte[]{}, 239))) {
      return false;
    }
    if (pattern == null || pattern.length() == 0 || pattern.startsWith(StringDecryptor.decode(new byte[]{}, 91)) || pattern.endsWith(StringDecryptor.decode(new byte[]{}, 212))) {
      return false;
    }
    if (!hostname.endsWith(StringDecryptor.decode(new byte[]{}, 12))) {
      hostname += ".";
    }
    if (!pattern.endsWith(StringDecryptor.decode(new byte[]{}, 248))) {
      pattern += ".";
    }

    if (!isPrintableAscii(pattern)) {
      return false;
    }
    // The pattern is lowercased only after its ASCII check, to match the hostname lowercased
    // earlier.
    pattern = pattern.toLowerCase(Locale.US);

    if (!pattern.contains(StringDecryptor.decode(new byte[]{}, 229))) {
      // Without the wildcard marker, only exact equality of the two strings counts.
      return hostname.equals(pattern);
    }

    if (!pattern.startsWith(StringDecryptor.decode(new byte[]{}, 146))
        || pattern.indexOf('*', 1) != -1) {
      // Any '*' after index 0 rejects the pattern outright.
      return false;
    }

    // The hostname must be at least as long as the pattern, so the pattern's first character is
    // matched by at least one hostname character.
    int minimumNonWildcardLength = hostname.length();

    if (minimumNonWildcardLength < pattern.length()) {
      return false;
    }
    if (StringDecryptor.decode(new byte[]{}, 69).equals(pattern)) {
      return false;
    }

    // In strict mode the pattern, after its first two characters, must still contain a '.'.
    if (strictWildcards
        && pattern.substring(2, pattern.length() - 1).indexOf('.') < 0) {
      // Example: the pattern '*.com.' leaves 'com' between index 2 and the last character, which
      // holds no '.', so strict mode rejects it.
      return false;
    }

    // Example: the pattern '*.example.com.' gives the suffix '.example.com.'.
    String suffix = pattern.substring(1);
    if (!hostname.endsWith(suffix)) {
      return false;
    }

    // The part of the hostname in front of the suffix must not contain a '.'.
    int suffixStartIndexInHostname = hostname.length() - suffix.length();
    // Example: for 'a.b.example.com.' and the suffix '.example.com.', the prefix 'a.b' contains a
    // '.', so the wildcard would span two labels and the match fails. For 'a.example.com.' it
    // passes.
    if (suffixStartIndexInHostname > 0
        && hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) != -1) {
      return false;
    }

    return true;
  }

  /** Returns true if {@code s} consists only of printable ASCII characters. */
  public static boolean isPrintableAscii(String s) {
    if (s == null) return false;
    for (int i = 0, length = s.length(); i < length; i++) {
      char c = s.charAt(i);
      // Space and control characters (at or below ' '), DEL and every non-ASCII code (127 and up)
      // fail; an empty string passes.
      if (c <= ' ' || c >= 127) {
        return false;
      }
    }
    return true;
  }
}
