package com.vivo.mobilead.util;

/** The ad card's name for ResourceUtil2 (colours by resource name, inherited). */
public class ResourceUtil extends ResourceUtil2 {
}
