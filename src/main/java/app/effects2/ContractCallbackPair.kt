/*
 * Pairs a ResultContract with a Callback as two read-only properties.
 */
package app.effects2

import app.contract.ResultContract

class ContractCallbackPair(val contract: ResultContract, val callback: Callback)
