/*
 * Stand-in for the gateway SDK's request/data marker: a plain object whose fields (API_NAME,
 * VERSION, NEED_ECODE, NEED_SESSION and the data fields) make a gateway request.
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
