package com.vivo.mobilead.parser;

/** Base of the parsers of server responses. */
public abstract class ResponseParser {
}
