/*
 * Jackson type token for reading legacy notes as a Date-keyed TreeMap.
 */
package com.veldavan.calendarbp.services;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;
import java.util.TreeMap;

final class NotesTypeReference extends TypeReference<TreeMap<Date, String>> {
}
