/*
 * Plain String-to-String map type that RequestHeaders.mergeFrom accepts as its source.
 */
package headers

import java.util.HashMap

class StringMap : HashMap<String,String>()
