/*
 * Jackson type token for reading legacy intimacy dates as a TreeSet of Date.
 */
package com.veldavan.calendarbp.services;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Date;
import java.util.TreeSet;

final class IntimaciesTypeReference extends TypeReference<TreeSet<Date>> {
}
