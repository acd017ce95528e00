/*
 * Applies one fixed Boolean circuit to the numbered slice fields of a CipherState that is held by
 * reference, as a straight run of AND, OR, XOR and AND-NOT steps. Every operator is bitwise, so
 * each bit position of the slices is an independent lane, and all lanes are evaluated at once. The
 * circuit reads input slices and builds intermediate products in slice fields that double as
 * scratch registers. It folds finished sums into selected slices with XOR. Because scratch fields
 * are overwritten and then reread, the order of the statements is part of the function, and
 * permute takes no branches and no loops.
 */
package unnamed;

/**
 * Keeps no state of its own apart from the CipherState reference. A second permute call on the
 * same object runs the circuit on the values the first call left behind, so it does not recompute
 * the same result.
 */
final class BitsliceTransform implements Permutation {
    /**
     * This is a reference, not a copy. Each permute call mutates that object in place, and
     * any other holder of the same CipherState sees the new values at once.
     */
    private final CipherState state;

    /**
     * A null cipherState is accepted here. The first field access in permute then throws
     * NullPointerException.
     */
    BitsliceTransform(CipherState cipherState) {
        state = cipherState;
    }

    // Bitsliced Boolean circuit over the shared cipher state; the block arguments are not read.
    @Override
    public final void permute(byte[] plaintext, byte[] ciphertext) {

        // slice159 becomes slice159 XOR slice119 XOR slice22, and that sum is folded into slice147
        // two steps later. slice119 must still hold its incoming value here, because it is soon
        // rewritten as a scratch register.
        state.slice159 ^= state.slice119;
        state.slice159 ^= state.slice22;
        state.slice147 ^= state.slice159;
        // slice120 is masked by slice22 and then XORed with slice149 while slice149 still holds
        // its incoming value. The next step overwrites slice149, so swapping these two steps would
        // change slice120.
        state.slice120 &= state.slice22;
        state.slice120 ^= state.slice149;
        // slice149 now serves as scratch holding slice52 XOR slice54. The next few steps combine
        // it with slice37 and slice62 until it is replaced by a value built from slice90.
        state.slice149 = state.slice52 ^ state.slice54;
        state.slice159 = state.slice149 ^ state.slice37;
        // Together with the next step this leaves slice119 equal to slice37 AND NOT slice149. Per
        // lane, slice37 = 1 with slice149 = 0 gives (1|0)^0 = 1, while slice149 = 1 gives (x|1)^1
        // = 0 for either value of slice37.
        state.slice119 = state.slice37 | state.slice149;
        state.slice119 ^= state.slice149;
        state.slice72 ^= state.slice119;
        // slice119 is rebuilt as ((slice37 OR slice149) AND NOT slice62) XOR slice154. slice154 is
        // read here with its incoming value, before it is reused for products of slice3 and
        // slice140.
        state.slice119 = state.slice37 | state.slice149;
        state.slice119 = state.slice119 & (~ state.slice62);
        state.slice119 ^= state.slice154;
        state.slice144 ^= state.slice119;
        // This chain feeds slice137 and slice72 into slice119 before either is overwritten.
        // slice137 is soon replaced by a product built from slice146, and slice72 is rebuilt right
        // after this chain, so these reads must stay ahead of those writes.
        state.slice119 = state.slice52 & (~ state.slice37);
        state.slice119 ^= state.slice54;
        state.slice119 = state.slice62 | state.slice119;
        state.slice119 ^= state.slice137;
        state.slice119 = state.slice45 | state.slice119;
        state.slice119 ^= state.slice72;
        // slice72 is rebuilt from slice52, slice14, slice22 and the incoming slice146, combined as
        // slice62 AND NOT that value, and XORed with slice120 as updated above. The result flows
        // into slice98 and from there into slice23.
        state.slice72 = state.slice52 ^ state.slice14;
        state.slice72 &= state.slice22;
        state.slice72 ^= state.slice146;
        state.slice72 = state.slice62 & (~ state.slice72);
        state.slice72 ^= state.slice120;
        state.slice98 ^= state.slice72;
        // slice23 receives the accumulated slice98 here, and the next two steps already use this
        // new slice23 with slice40. slice98 and slice72 then hold slice23 AND NOT slice40 and
        // slice40 OR slice23.
        state.slice23 ^= state.slice98;
        state.slice98 = state.slice23 & (~ state.slice40);
        state.slice72 = state.slice40 | state.slice23;
        // slice146 becomes slice54 AND slice52, the shared product that the following steps
        // combine with slice62, slice37 and slice45. slice140 is still read with its incoming
        // value in the next steps.
        state.slice146 = state.slice54 & state.slice52;
        state.slice137 = state.slice146 & state.slice62;
        state.slice137 ^= state.slice140;
        state.slice137 = state.slice137 & (~ state.slice45);
        // slice134 accumulates slice146 and is folded into slice69, which is then widened by OR
        // with slice45. slice69 is completed only later, after slice146 has been rebuilt from
        // slice54 and slice37.
        state.slice134 ^= state.slice146;
        state.slice69 ^= state.slice134;
        state.slice69 = state.slice45 | state.slice69;
        // slice134 is reused for a value built from the slice146 product, slice37, the slice52 XOR
        // slice54 scratch in slice149, slice62 and the slice159 value computed above. It is XORed
        // into slice84 next.
        state.slice134 = state.slice146 & (~ state.slice37);
        state.slice134 ^= state.slice149;
        state.slice134 = state.slice62 | state.slice134;
        state.slice134 ^= state.slice159;
        // slice84 becomes ((slice84 XOR slice134) OR slice28) XOR slice71 and is folded into
        // slice57. slice71 is read here before it is overwritten a few steps later with slice23
        // AND NOT the new slice57.
        state.slice84 ^= state.slice134;
        state.slice84 |= state.slice28;
        state.slice84 ^= state.slice71;
        state.slice57 ^= state.slice84;
        state.slice84 = state.slice40 & (~ state.slice57);
        state.slice71 = state.slice23 & (~ state.slice57);
        // slice90 is read here with its incoming value just before it is redefined. Swapping this
        // step with the next would make slice134 use slice146 AND slice37 instead.
        state.slice134 = state.slice37 | state.slice146;
        state.slice134 ^= state.slice90;
        // These two steps leave slice90 equal to slice146 AND slice37. With slice146 = 1 and
        // slice37 = 1 a lane gives 0 ^ 1 = 1; with slice37 = 0 it gives 1 ^ 1 = 0; and slice146 =
        // 0 gives 0.
        state.slice90 = state.slice146 & (~ state.slice37);
        state.slice90 ^= state.slice146;
        // slice149 takes slice90 AND NOT slice62, XORed with the incoming slice88. slice88 is read
        // here before it is reused as scratch in the slice3 and slice59 block.
        state.slice149 = state.slice90 & (~ state.slice62);
        state.slice149 ^= state.slice88;
        // slice137 gathers the two partial terms, is widened by slice28, and after the XOR with
        // slice119 it is folded into slice59. The block that follows uses this new slice59
        // together with slice3, slice11 and slice36.
        state.slice137 ^= state.slice149;
        state.slice137 |= state.slice28;
        state.slice137 ^= state.slice119;
        state.slice59 ^= state.slice137;
        state.slice137 = state.slice3 & state.slice59;
        // slice119 becomes ((slice3 AND NOT slice59) AND slice11) XOR slice59, which per lane
        // equals slice59 OR (slice3 AND slice11). Where slice59 = 1 the first term is 0, so the
        // result is 1; where slice59 = 0 the result is slice3 AND slice11.
        state.slice119 = state.slice3 & (~ state.slice59);
        state.slice119 = state.slice119 & state.slice11;
        state.slice119 ^= state.slice59;
        state.slice110 ^= state.slice59;
        // slice88 and slice149 both receive slice3 AND slice59 AND NOT slice36. slice88 keeps that
        // product for a later merge with slice27, while slice149 is XORed with slice59 and fed
        // into slice160.
        state.slice149 = state.slice59 & (~ state.slice36);
        state.slice88 = state.slice3 & state.slice149;
        state.slice149 = state.slice3 & state.slice149;
        state.slice149 ^= state.slice59;
        state.slice160 ^= state.slice149;
        // slice149 is masked by NOT slice11 and XORed with slice59 again. This value waits in
        // slice149 until it is masked by NOT slice27 and XORed with slice82 further down.
        state.slice149 = state.slice149 & (~ state.slice11);
        state.slice149 ^= state.slice59;
        // slice140 starts as slice36 AND NOT slice59. slice154 then holds (slice3 AND that) XOR
        // that, which equals that value AND NOT slice3, and is masked further by NOT slice11.
        state.slice140 = state.slice36 & (~ state.slice59);
        state.slice154 = state.slice3 & state.slice140;
        state.slice154 ^= state.slice140;
        state.slice154 = state.slice154 & (~ state.slice11);
        // slice140 is rebuilt as slice11 AND NOT (slice3 AND slice36 AND NOT slice59), then XORed
        // with slice110, which at this point already includes the slice59 term added above.
        state.slice140 = state.slice3 & state.slice140;
        state.slice140 = state.slice11 & (~ state.slice140);
        state.slice140 ^= state.slice110;
        // slice110 switches to slice36 OR slice59. slice105 takes slice3 AND NOT that, and then
        // slice131 gets slice110 AND NOT slice59, which reduces to slice36 AND NOT slice59.
        state.slice110 = state.slice36 | state.slice59;
        state.slice105 = state.slice3 & (~ state.slice110);
        state.slice137 ^= state.slice110;
        state.slice137 = state.slice11 & (~ state.slice137);
        state.slice131 = state.slice110 & (~ state.slice59);
        state.slice131 = state.slice3 & (~ state.slice131);
        state.slice131 ^= state.slice110;
        // slice110 is redefined as slice36 AND slice59, the product used by the next steps.
        // slice107 becomes slice59 AND NOT that product, which is slice59 AND NOT slice36.
        state.slice110 = state.slice36 & state.slice59;
        state.slice96 = state.slice110 ^ state.slice3;
        state.slice96 = state.slice11 | state.slice96;
        state.slice107 = state.slice59 & (~ state.slice110);
        // slice109 first holds slice3 AND NOT slice107. slice65 copies its AND with slice11 before
        // slice109 is widened by slice11 and XORed with slice158, so the copy must come first.
        state.slice109 = state.slice3 & (~ state.slice107);
        state.slice65 = state.slice109 & state.slice11;
        state.slice109 = state.slice11 | state.slice109;
        state.slice109 ^= state.slice158;
        state.slice107 = state.slice3 & (~ state.slice107);
        state.slice107 ^= state.slice110;
        state.slice96 ^= state.slice107;
        // slice91 is built from slice110 and slice11 and XORed with the incoming slice158.
        // slice158 is read here, and for slice109 above, before it is reused for slice36 XOR
        // slice59.
        state.slice91 ^= state.slice110;
        state.slice91 = state.slice11 & state.slice91;
        state.slice91 ^= state.slice158;
        // slice158 now holds slice36 XOR slice59, and slice135 is derived from it. The later XOR
        // with slice3 gives slice36 XOR slice59 XOR slice3, which completes slice65.
        state.slice158 = state.slice36 ^ state.slice59;
        state.slice135 = state.slice3 & (~ state.slice158);
        state.slice135 ^= state.slice110;
        state.slice137 ^= state.slice135;
        state.slice158 ^= state.slice3;
        state.slice65 ^= state.slice158;
        // slice156 combines slice90 (now slice146 AND slice37), slice45, slice108, slice28 and the
        // slice144 updated near the start, and the total is folded into slice7.
        state.slice156 ^= state.slice90;
        state.slice156 = state.slice45 | state.slice156;
        state.slice156 ^= state.slice108;
        state.slice156 = state.slice156 & (~ state.slice28);
        state.slice156 ^= state.slice144;
        state.slice7 ^= state.slice156;
        // slice54 AND NOT slice146 reduces to slice54 AND NOT slice52, because slice146 still
        // holds slice54 AND slice52. The result is widened by slice37 and XORed with the incoming
        // slice153 before slice153 is reused.
        state.slice146 = state.slice54 & (~ state.slice146);
        state.slice146 = state.slice37 | state.slice146;
        state.slice146 ^= state.slice153;
        // slice153 = (slice62 AND NOT slice146) XOR slice159 goes into slice63. slice146 is then
        // finished and merged into slice69, which after masking by NOT slice28 and XOR with
        // slice63 is folded into slice5.
        state.slice153 = state.slice62 & (~ state.slice146);
        state.slice153 ^= state.slice159;
        state.slice63 ^= state.slice153;
        state.slice146 = state.slice146 & (~ state.slice62);
        state.slice146 ^= state.slice134;
        state.slice69 ^= state.slice146;
        state.slice69 = state.slice69 & (~ state.slice28);
        state.slice69 ^= state.slice63;
        state.slice5 ^= state.slice69;
        // The new slice5 is paired with slice29. slice63, slice153 and slice156 each receive
        // slice5 AND slice29, and slice69 and slice144 each receive slice5 AND NOT slice29. Each
        // copy is later changed in its own way, so they are not interchangeable.
        state.slice69 = state.slice5 & (~ state.slice29);
        state.slice63 = state.slice5 & state.slice29;
        // slice146 and slice134 both take slice5 AND slice29 AND NOT slice21.
        state.slice146 = state.slice63 & (~ state.slice21);
        state.slice134 = state.slice63 & (~ state.slice21);
        state.slice153 = state.slice5 & state.slice29;
        // These two steps give slice5 OR slice29 in slice159. Per lane, (slice5 AND NOT slice29)
        // XOR slice29 is 1 for the inputs 1,0, for 0,1 and for 1,1, and is 0 only when both are 0.
        state.slice159 = state.slice5 & (~ state.slice29);
        state.slice159 ^= state.slice29;
        state.slice156 = state.slice5 & state.slice29;
        state.slice144 = state.slice5 & (~ state.slice29);
        // slice108 becomes slice6 AND NOT slice52. It is read here and, still unchanged, when
        // slice66 is updated further on, before slice108 is rebuilt from slice14 and slice52.
        state.slice108 = state.slice6 & (~ state.slice52);
        state.slice125 ^= state.slice108;
        state.slice125 = state.slice125 & (~ state.slice62);
        state.slice125 ^= state.slice120;
        // slice150 absorbs slice125 and is folded into slice27. The next steps combine the new
        // slice27 with the partial products left in slice88, slice131 and slice154 by the slice59
        // block.
        state.slice150 ^= state.slice125;
        state.slice27 ^= state.slice150;
        state.slice88 = state.slice27 | state.slice88;
        state.slice88 ^= state.slice119;
        state.slice131 = state.slice27 | state.slice131;
        state.slice131 ^= state.slice107;
        state.slice154 = state.slice27 | state.slice154;
        state.slice154 ^= state.slice96;
        state.slice142 ^= state.slice27;
        // state.state OR slice27 followed by AND NOT slice27 leaves slice107 equal to state.state
        // AND NOT slice27. The block that follows forms the products of state.state, slice27 and
        // slice53 that later steps mask with slice61.
        state.slice96 = state.state | state.slice27;
        state.slice107 = state.slice96 & (~ state.slice27);
        state.slice119 = state.slice53 & (~ state.slice107);
        state.slice119 ^= state.state;
        state.slice150 = state.slice53 & (~ state.slice96);
        state.slice150 ^= state.slice96;
        state.slice125 = state.slice53 & (~ state.slice96);
        // slice120 becomes state.state AND slice27. slice90, slice158 and slice135 all start from
        // slice53 AND that product: slice158 keeps it unchanged, while the other two get different
        // XOR terms.
        state.slice120 = state.state & state.slice27;
        state.slice90 = state.slice53 & state.slice120;
        state.slice90 ^= state.state;
        state.slice158 = state.slice53 & state.slice120;
        state.slice135 = state.slice53 & state.slice120;
        state.slice135 ^= state.slice27;
        // slice80 holds state.state AND NOT slice27 while slice125, slice118, slice76, slice86,
        // slice95 and slice162 are derived from it. Only afterwards is slice80 replaced by slice53
        // AND its old value, so that step must stay last.
        state.slice80 = state.state & (~ state.slice27);
        state.slice125 ^= state.slice80;
        state.slice118 = state.slice53 & state.slice80;
        state.slice76 = state.slice80 ^ state.slice53;
        state.slice86 = state.slice53 & state.slice80;
        state.slice86 ^= state.slice27;
        state.slice95 = state.slice53 & state.slice80;
        state.slice162 = state.slice53 & state.slice80;
        state.slice162 ^= state.slice120;
        state.slice80 = state.slice53 & state.slice80;
        // slice110 still holds slice36 AND slice59 from the slice59 block. It is masked by NOT
        // slice27 and XORed with slice105 before slice105 is overwritten with slice53 AND slice27.
        state.slice110 = state.slice110 & (~ state.slice27);
        state.slice110 ^= state.slice105;
        state.slice105 = state.slice53 & state.slice27;
        state.slice105 ^= state.slice120;
        // slice163 starts as slice27 AND NOT state.state, is merged into slice118, and is then
        // narrowed by slice53.
        state.slice163 = state.slice27 & (~ state.state);
        state.slice118 ^= state.slice163;
        state.slice163 = state.slice53 & state.slice163;
        // slice137 and slice140 from the slice59 block are combined with slice27 here. slice140 is
        // then reused for (slice53 AND slice27) XOR state.state.
        state.slice137 = state.slice27 | state.slice137;
        state.slice137 ^= state.slice140;
        state.slice140 = state.slice53 & state.slice27;
        state.slice140 ^= state.state;
        // slice160 and slice109 are both finished as (value AND NOT slice27) XOR a partner, with
        // slice91 and slice65 as the partners. slice65 must therefore be read here before it
        // becomes state.state XOR slice27.
        state.slice160 = state.slice160 & (~ state.slice27);
        state.slice160 ^= state.slice91;
        state.slice109 = state.slice109 & (~ state.slice27);
        state.slice109 ^= state.slice65;
        // slice65 is first used as state.state XOR slice27 for slice91, slice163 and slice95. Only
        // then is it replaced by (slice53 AND NOT that XOR) XOR state.state.
        state.slice65 = state.state ^ state.slice27;
        state.slice91 = state.slice53 & (~ state.slice65);
        state.slice163 ^= state.slice65;
        state.slice95 ^= state.slice65;
        state.slice65 = state.slice53 & (~ state.slice65);
        state.slice65 ^= state.state;
        state.slice149 = state.slice149 & (~ state.slice27);
        state.slice149 ^= state.slice82;
        // slice66 absorbs slice108 while it still holds slice6 AND NOT slice52. The sum passes
        // through slice121 and slice94, is combined as slice30 AND NOT it, is XORed with slice10,
        // and goes into slice38.
        state.slice66 ^= state.slice108;
        state.slice121 ^= state.slice66;
        state.slice94 ^= state.slice121;
        state.slice94 = state.slice30 & (~ state.slice94);
        state.slice94 ^= state.slice10;
        state.slice38 ^= state.slice94;
        // slice94 and slice10 both receive slice21 AND NOT slice38, and slice121 and slice66 both
        // receive slice38 OR slice21. Each pair is changed differently once the new slice32 is
        // available.
        state.slice94 = state.slice21 & (~ state.slice38);
        state.slice10 = state.slice21 & (~ state.slice38);
        state.slice121 = state.slice38 | state.slice21;
        state.slice66 = state.slice38 | state.slice21;
        // (slice14 OR slice52) XOR slice52 equals slice14 AND NOT slice52, so slice108 becomes
        // (slice14 AND NOT slice52 AND slice22) XOR slice155. It reaches slice9 through slice89,
        // which also takes the slice147 updated at the start.
        state.slice108 = state.slice14 | state.slice52;
        state.slice108 ^= state.slice52;
        state.slice108 = state.slice108 & state.slice22;
        state.slice108 ^= state.slice155;
        state.slice89 ^= state.slice108;
        state.slice89 = state.slice30 & (~ state.slice89);
        state.slice89 ^= state.slice147;
        state.slice9 ^= state.slice89;
        // slice103 is masked by NOT slice32 and XORed with slice138. Through slice79, which is
        // widened by slice55 and XORed with slice123, it is folded into slice35.
        state.slice103 = state.slice103 & (~ state.slice32);
        state.slice103 ^= state.slice138;
        state.slice79 ^= state.slice103;
        state.slice79 = state.slice55 | state.slice79;
        state.slice79 ^= state.slice123;
        state.slice35 ^= state.slice79;
        // From here slice35 acts as a per-lane selector. A step of the form (slice35 AND x) XOR y
        // yields y where slice35 is 0 and x XOR y where it is 1. The reads of slice15, slice74 and
        // slice75 here come before each of them is overwritten.
        state.slice67 = state.slice35 & state.slice67;
        state.slice67 ^= state.slice15;
        state.slice67 = state.slice67 | state.slice60;
        state.slice15 = state.slice35 & state.slice74;
        state.slice15 ^= state.slice64;
        state.slice15 = state.slice129 | state.slice15;
        state.slice139 = state.slice35 & state.slice139;
        state.slice139 ^= state.slice93;
        state.slice77 = state.slice35 & (~ state.slice77);
        state.slice77 ^= state.slice127;
        state.slice73 = state.slice35 & state.slice73;
        state.slice73 ^= state.slice75;
        state.slice73 = state.slice73 | state.slice60;
        // slice117 is read here as a mask, and read again when slice117 itself is rebuilt further
        // down, so both reads see the incoming slice117.
        state.slice75 = state.slice35 & (~ state.slice117);
        state.slice75 = state.slice78 ^ state.slice75;
        state.slice15 ^= state.slice75;
        state.slice74 = state.slice35 & state.slice74;
        state.slice74 ^= state.slice143;
        state.slice74 = state.slice129 | state.slice74;
        state.slice124 = state.slice35 & state.slice124;
        state.slice124 = state.slice70 ^ state.slice124;
        state.slice124 = state.slice124 & (~ state.slice60);
        state.slice83 = state.slice35 & (~ state.slice83);
        state.slice83 = state.slice68 ^ state.slice83;
        // slice67 picks up slice83 and is folded into slice13. The new slice13 is then combined
        // with slice5, slice29, slice21 and state.state over the following block.
        state.slice67 ^= state.slice83;
        state.slice13 ^= state.slice67;
        // slice67 becomes slice29 AND slice13. slice83 is then slice29 AND NOT slice67, which
        // equals slice29 AND NOT slice13; it is combined as slice5 AND NOT that and XORed back
        // with slice67.
        state.slice67 = state.slice29 & state.slice13;
        state.slice156 ^= state.slice67;
        state.slice156 = state.slice21 | state.slice156;
        state.slice83 = state.slice29 & (~ state.slice67);
        state.slice83 = state.slice5 & (~ state.slice83);
        state.slice83 ^= state.slice67;
        state.slice68 = state.slice5 & state.slice67;
        // slice70 keeps slice5 AND slice13 long enough for slice143 to take its masked copy, and
        // only then is it widened by slice21.
        state.slice70 = state.slice5 & state.slice13;
        state.slice143 = state.slice70 & (~ state.slice21);
        state.slice143 ^= state.slice159;
        state.slice70 = state.slice21 | state.slice70;
        // slice75 = (slice29 AND NOT slice13) XOR slice5 is added to slice134, which still holds
        // slice5 AND slice29 AND NOT slice21, before the NOT state.state mask.
        state.slice75 = state.slice29 & (~ state.slice13);
        state.slice75 ^= state.slice5;
        state.slice134 ^= state.slice75;
        state.slice134 = state.slice134 & (~ state.state);
        // slice78 holds slice13 AND NOT slice29. It feeds slice127, slice153 and slice143 before
        // it is itself widened by slice21.
        state.slice78 = state.slice13 & (~ state.slice29);
        state.slice127 = state.slice5 & state.slice78;
        state.slice127 ^= state.slice67;
        state.slice127 = state.slice21 | state.slice127;
        state.slice127 ^= state.slice83;
        state.slice153 ^= state.slice78;
        // slice83 and slice153 both use the value just formed in slice153 before slice153 is
        // overwritten. The slice83 result is masked by NOT state.state and combined with slice143.
        state.slice83 = state.slice153 & (~ state.slice21);
        state.slice83 ^= state.slice69;
        state.slice83 = state.slice83 & (~ state.state);
        state.slice83 ^= state.slice143;
        state.slice153 = state.slice21 & (~ state.slice153);
        state.slice153 ^= state.slice69;
        state.slice153 = state.state | state.slice153;
        state.slice143 = state.slice78 & (~ state.state);
        state.slice78 = state.slice78 | state.slice21;
        // slice67 switches to slice13 OR slice29. Its XOR with slice5 updates slice156, and
        // slice67 AND NOT slice29, that is slice13 AND NOT slice29, is added to slice144.
        state.slice67 = state.slice13 | state.slice29;
        state.slice93 = state.slice67 ^ state.slice5;
        state.slice156 ^= state.slice93;
        state.slice93 = state.slice67 & (~ state.slice29);
        state.slice144 ^= state.slice93;
        // slice64 is taken from slice144 before slice144 is widened and XORed with slice75, so
        // slice64 and slice153 see different versions of slice144.
        state.slice64 = state.slice144 | state.slice21;
        state.slice64 ^= state.slice63;
        state.slice64 = state.slice64 & (~ state.state);
        state.slice144 = state.slice144 | state.slice21;
        state.slice144 ^= state.slice75;
        state.slice153 ^= state.slice144;
        // (slice5 AND NOT slice67) XOR slice67 equals slice5 OR slice67. slice21 AND NOT that,
        // XORed with slice159 (still slice5 OR slice29), is merged into slice143.
        state.slice144 = state.slice5 & (~ state.slice67);
        state.slice144 ^= state.slice67;
        state.slice144 = state.slice21 & (~ state.slice144);
        state.slice144 ^= state.slice159;
        state.slice143 ^= state.slice144;
        // slice144 becomes slice13 XOR slice29. That one value is then used to finish slice159,
        // slice78, slice70, slice134, slice146 and slice68, and slice64 finally collects slice68.
        state.slice144 = state.slice13 ^ state.slice29;
        state.slice159 = state.slice5 & state.slice144;
        state.slice159 ^= state.slice93;
        state.slice78 ^= state.slice159;
        state.slice78 = state.slice78 & (~ state.state);
        state.slice78 ^= state.slice127;
        state.slice70 = state.slice144 ^ state.slice70;
        state.slice134 ^= state.slice70;
        state.slice146 ^= state.slice144;
        state.slice146 = state.state | state.slice146;
        state.slice146 ^= state.slice156;
        state.slice68 ^= state.slice144;
        state.slice68 = state.slice21 & state.slice68;
        state.slice68 ^= state.slice69;
        state.slice64 ^= state.slice68;
        // slice35 selects again. slice114 goes into slice74, slice117 is widened by slice129 and
        // later takes slice116, and slice106 is masked by NOT slice60, merged with slice77 and
        // folded into slice19.
        state.slice114 = state.slice35 & state.slice114;
        state.slice114 = state.slice130 ^ state.slice114;
        state.slice74 ^= state.slice114;
        state.slice117 = state.slice35 & (~ state.slice117);
        state.slice117 = state.slice132 ^ state.slice117;
        state.slice117 = state.slice117 | state.slice129;
        state.slice106 = state.slice35 & (~ state.slice106);
        state.slice106 = state.slice113 ^ state.slice106;
        state.slice106 = state.slice106 & (~ state.slice60);
        state.slice106 ^= state.slice77;
        state.slice19 ^= state.slice106;
        // With slice19 ready, the partial products left by the slice59 and slice27 blocks are
        // combined with slice19 and XORed with a partner. They are folded into slice26, slice30,
        // slice49 and slice54.
        state.slice110 = state.slice19 & (~ state.slice110);
        state.slice110 ^= state.slice109;
        state.slice26 ^= state.slice110;
        state.slice88 = state.slice88 & state.slice19;
        state.slice88 ^= state.slice149;
        // slice30 changes here after it has already been used with its incoming value for slice94
        // and slice89. The later products with slice39 use this new value.
        state.slice30 ^= state.slice88;
        state.slice131 = state.slice19 & (~ state.slice131);
        state.slice131 ^= state.slice137;
        state.slice49 ^= state.slice131;
        state.slice160 = state.slice19 & (~ state.slice160);
        state.slice160 ^= state.slice154;
        // slice54 changes here after being read with its incoming value near the start. The later
        // products with slice28 read the new slice54.
        state.slice54 ^= state.slice160;
        // slice116 = slice141 XOR (slice35 AND NOT slice116) is merged into slice117. slice117 AND
        // slice58, XORed with slice74, is folded into slice61.
        state.slice116 = state.slice35 & (~ state.slice116);
        state.slice116 = state.slice141 ^ state.slice116;
        state.slice117 ^= state.slice116;
        state.slice116 = state.slice58 & state.slice117;
        state.slice116 = state.slice74 ^ state.slice116;
        state.slice61 ^= state.slice116;
        // From here slice61 gates the state.state, slice27 and slice53 products. A step of the
        // form (x AND NOT slice61) XOR y gives x XOR y where slice61 is 0 and y where it is 1, and
        // slice36 and slice44 then mask the results.
        state.slice116 = state.slice162 & (~ state.slice61);
        state.slice116 ^= state.slice65;
        state.slice116 = state.slice36 & (~ state.slice116);
        state.slice65 = state.slice119 & (~ state.slice61);
        state.slice65 ^= state.slice135;
        state.slice96 = state.slice96 & (~ state.slice61);
        state.slice96 ^= state.slice90;
        state.slice96 = state.slice36 & (~ state.slice96);
        state.slice86 = state.slice86 & (~ state.slice61);
        state.slice86 ^= state.slice119;
        state.slice90 = state.slice61 & (~ state.slice118);
        state.slice90 ^= state.slice120;
        state.slice150 = state.slice150 & (~ state.slice61);
        state.slice150 ^= state.slice27;
        state.slice96 ^= state.slice150;
        // slice96 is widened by slice44 and then XORed with slice150, which combines a
        // slice36-masked term with slice140, before the sum goes into slice8.
        state.slice96 = state.slice44 | state.slice96;
        state.slice150 = state.slice119 & (~ state.slice61);
        state.slice150 ^= state.slice162;
        state.slice150 = state.slice36 & state.slice150;
        state.slice140 = state.slice61 | state.slice140;
        state.slice140 ^= state.slice76;
        state.slice150 ^= state.slice140;
        state.slice96 ^= state.slice150;
        state.slice8 ^= state.slice96;
        // The slice64 collected in the slice13 block is masked by NOT slice61 and XORed with
        // slice153 to update slice28. slice28 and the new slice54 then form the pair products used
        // after slice37 changes.
        state.slice64 = state.slice64 & (~ state.slice61);
        state.slice64 ^= state.slice153;
        state.slice28 ^= state.slice64;
        state.slice64 = state.slice28 | state.slice54;
        // (slice28 OR slice54) AND NOT slice54 reduces to slice28 AND NOT slice54, the same as
        // slice76 below. slice140 = slice54 AND NOT (slice54 AND slice28) reduces to slice54 AND
        // NOT slice28, the same as slice141.
        state.slice96 = state.slice64 & (~ state.slice54);
        state.slice150 = state.slice54 & state.slice28;
        state.slice140 = state.slice54 & (~ state.slice150);
        state.slice76 = state.slice28 & (~ state.slice54);
        state.slice135 = state.slice28 ^ state.slice54;
        state.slice141 = state.slice54 & (~ state.slice28);
        // slice95 and slice107 finish the slice61-gated terms. slice107, masked by slice36 and
        // XORed with slice86, later goes into slice134 for slice6.
        state.slice95 = state.slice95 & (~ state.slice61);
        state.slice95 ^= state.slice107;
        state.slice107 = state.slice61 | state.slice163;
        state.slice107 ^= state.slice125;
        state.slice107 = state.slice36 & (~ state.slice107);
        state.slice107 ^= state.slice86;
        // slice83 from the slice13 block is widened by slice61 and XORed with slice134 and with
        // slice129. slice129 is read here before it is replaced in the slice35 steps near slice31.
        state.slice83 = state.slice61 | state.slice83;
        state.slice83 ^= state.slice134;
        state.slice83 ^= state.slice129;
        // slice134 is reused for (slice61 AND NOT state.state) XOR slice162, masked by slice36 and
        // widened by slice44. Its total with slice107 is folded into slice6.
        state.slice134 = state.slice61 & (~ state.state);
        state.slice134 ^= state.slice162;
        state.slice134 = state.slice36 & state.slice134;
        state.slice134 ^= state.slice90;
        state.slice134 = state.slice44 | state.slice134;
        state.slice134 ^= state.slice107;
        state.slice6 ^= state.slice134;
        state.slice158 = state.slice158 & (~ state.slice61);
        state.slice158 ^= state.slice80;
        state.slice158 = state.slice36 & (~ state.slice158);
        state.slice158 ^= state.slice65;
        state.slice105 = state.slice61 | state.slice105;
        state.slice105 ^= state.slice118;
        state.slice116 ^= state.slice105;
        // slice78 from the slice13 block becomes slice61 AND NOT slice78, XOR slice153, and goes
        // into slice24. slice78 is then reused for the state.state and slice142 term.
        state.slice78 = state.slice61 & (~ state.slice78);
        state.slice78 ^= state.slice153;
        state.slice24 ^= state.slice78;
        state.slice78 = state.state & (~ state.slice61);
        state.slice78 ^= state.slice142;
        state.slice78 = state.slice36 & (~ state.slice78);
        // slice143 goes into slice39, and the new slice39 paired with slice30 gives the products
        // below. slice143, slice146, slice153, slice118 and slice65 each equal slice30 AND
        // slice39, and slice142 equals slice30 AND NOT slice39.
        state.slice143 = state.slice143 & (~ state.slice61);
        state.slice143 ^= state.slice146;
        state.slice39 ^= state.slice143;
        state.slice143 = state.slice30 & state.slice39;
        state.slice146 = state.slice30 & state.slice39;
        state.slice142 = state.slice30 & (~ state.slice39);
        state.slice153 = state.slice30 & state.slice39;
        // (slice30 AND NOT slice39) XOR slice39 equals slice30 OR slice39. Per lane, 1,0 gives 1,
        // 0,1 gives 1, and 1,1 gives 0 XOR 1 = 1.
        state.slice105 = state.slice30 & (~ state.slice39);
        state.slice105 ^= state.slice39;
        state.slice118 = state.slice30 & state.slice39;
        state.slice65 = state.slice30 & state.slice39;
        // slice119 and slice78 finish the slice61 terms. slice78, masked by NOT slice44 and XORed
        // with slice158, goes into slice60, and is then reused as slice60 XOR slice28.
        state.slice119 = state.slice61 | state.slice119;
        state.slice119 ^= state.slice91;
        state.slice78 ^= state.slice119;
        state.slice78 = state.slice78 & (~ state.slice44);
        state.slice78 ^= state.slice158;
        state.slice60 ^= state.slice78;
        state.slice78 = state.slice60 ^ state.slice28;
        // slice120 collects the remaining slice61, slice36 and slice44 terms plus slice116 and
        // slice58. It then serves as a mask throughout the slice41 block.
        state.slice120 = state.slice61 | state.slice120;
        state.slice120 ^= state.slice163;
        state.slice120 = state.slice36 & (~ state.slice120);
        state.slice120 ^= state.slice95;
        state.slice120 = state.slice44 | state.slice120;
        state.slice120 ^= state.slice116;
        state.slice120 ^= state.slice58;
        // slice117 is widened by slice58, XORed with slice74 and folded into slice50. The steps
        // after that form products of slice50 with slice25, slice34, slice42, slice3 and slice59.
        state.slice117 = state.slice117 | state.slice58;
        state.slice117 ^= state.slice74;
        state.slice50 ^= state.slice117;
        // slice117 holds (slice34 AND NOT (slice25 OR slice50)) XOR slice50 as a term for slice101
        // before slice117 is rebuilt.
        state.slice117 = state.slice25 | state.slice50;
        state.slice117 = state.slice34 & (~ state.slice117);
        state.slice117 ^= state.slice50;
        // slice74 = slice50 AND NOT slice25, so slice116 = slice50 AND NOT slice74 equals slice50
        // AND slice25.
        state.slice74 = state.slice50 & (~ state.slice25);
        state.slice116 = state.slice50 & (~ state.slice74);
        state.slice95 = state.slice42 | state.slice116;
        state.slice163 = state.slice34 & state.slice74;
        state.slice163 ^= state.slice74;
        // slice151 and slice128 both take slice74 before slice128 is reused for slice34 AND NOT
        // slice50. slice151 also reads slice122 here, before slice122 is reused for slice25 XOR
        // slice50.
        state.slice151 ^= state.slice74;
        state.slice151 = state.slice151 & (~ state.slice42);
        state.slice151 ^= state.slice122;
        state.slice151 = state.slice3 & state.slice151;
        state.slice158 = state.slice34 & state.slice74;
        state.slice128 ^= state.slice74;
        state.slice151 ^= state.slice128;
        state.slice151 = state.slice151 & (~ state.slice59);
        state.slice128 = state.slice34 & (~ state.slice50);
        state.slice101 ^= state.slice50;
        state.slice101 = state.slice101 & (~ state.slice42);
        state.slice101 ^= state.slice50;
        state.slice101 = state.slice3 & state.slice101;
        state.slice101 ^= state.slice117;
        state.slice101 = state.slice59 | state.slice101;
        state.slice117 = state.slice50 & (~ state.slice42);
        state.slice117 ^= state.slice163;
        state.slice117 = state.slice3 & state.slice117;
        state.slice117 ^= state.slice111;
        state.slice117 = state.slice59 | state.slice117;
        // slice111 starts as slice25 AND NOT slice50 and feeds slice119, slice158 and slice91. It
        // is then rebuilt from slice34, slice25 and slice42 and finished as slice3 AND NOT that
        // value.
        state.slice111 = state.slice25 & (~ state.slice50);
        state.slice119 = state.slice34 & (~ state.slice111);
        state.slice119 ^= state.slice50;
        state.slice119 = state.slice42 | state.slice119;
        state.slice119 ^= state.slice158;
        state.slice119 = state.slice3 & state.slice119;
        state.slice158 = state.slice34 & (~ state.slice111);
        state.slice158 = state.slice158 & (~ state.slice42);
        state.slice91 = state.slice111 & (~ state.slice42);
        state.slice111 = state.slice34 & state.slice111;
        state.slice111 ^= state.slice25;
        state.slice111 = state.slice111 & state.slice42;
        state.slice111 = state.slice3 & (~ state.slice111);
        // slice80 is slice25 AND slice50 while slice134 uses it. It then takes slice34, slice42
        // and the old slice122, and is gated by slice3.
        state.slice80 = state.slice25 & state.slice50;
        state.slice134 = state.slice34 & state.slice80;
        state.slice134 ^= state.slice50;
        state.slice134 = state.slice134 & (~ state.slice42);
        state.slice134 ^= state.slice163;
        state.slice134 = state.slice3 & (~ state.slice134);
        state.slice80 ^= state.slice34;
        state.slice80 = state.slice80 & state.slice42;
        state.slice80 ^= state.slice122;
        state.slice80 = state.slice3 & state.slice80;
        // slice122 becomes slice25 XOR slice50, and slice95 becomes that XOR slice34. slice163 =
        // slice95 XOR slice42 completes slice111, and the sum reaches slice0 through slice101.
        state.slice122 = state.slice25 ^ state.slice50;
        state.slice163 = state.slice34 & (~ state.slice122);
        state.slice163 ^= state.slice116;
        state.slice95 ^= state.slice163;
        state.slice80 ^= state.slice95;
        state.slice95 = state.slice122 ^ state.slice34;
        state.slice163 = state.slice95 ^ state.slice42;
        state.slice111 ^= state.slice163;
        state.slice101 ^= state.slice111;
        state.slice0 ^= state.slice101;
        // slice105, which holds slice30 OR slice39, is masked by NOT the new slice0, and slice101
        // is reused for slice0 AND slice30.
        state.slice105 = state.slice105 & (~ state.slice0);
        state.slice101 = state.slice0 & state.slice30;
        // slice128 and slice158 chain into slice134 and then slice117, which is folded into
        // slice2.
        state.slice128 ^= state.slice122;
        state.slice158 ^= state.slice128;
        state.slice134 ^= state.slice158;
        state.slice117 ^= state.slice134;
        state.slice2 ^= state.slice117;
        // slice2 and slice49 give the pair products. (slice2 OR slice49) AND NOT slice49 equals
        // slice2 AND NOT slice49, the same as slice128, and slice49 AND NOT (slice49 AND slice2)
        // equals slice49 AND NOT slice2.
        state.slice117 = state.slice2 ^ state.slice49;
        state.slice134 = state.slice2 | state.slice49;
        state.slice158 = state.slice134 & (~ state.slice49);
        state.slice128 = state.slice2 & (~ state.slice49);
        state.slice111 = state.slice49 & state.slice2;
        state.slice163 = state.slice49 & (~ state.slice111);
        // slice91 gathers (slice34 AND slice122) XOR slice74. (slice3 AND slice91) XOR slice91,
        // which is slice91 AND NOT slice3, is widened by slice59 and XORed with slice80 into
        // slice20.
        state.slice116 = state.slice34 & state.slice122;
        state.slice116 ^= state.slice74;
        state.slice91 ^= state.slice116;
        state.slice116 = state.slice3 & state.slice91;
        state.slice116 ^= state.slice91;
        state.slice116 = state.slice59 | state.slice116;
        state.slice116 ^= state.slice80;
        state.slice20 ^= state.slice116;
        // slice78 holds slice60 XOR slice28 here and is masked by NOT the new slice20.
        state.slice78 = state.slice78 & (~ state.slice20);
        // (slice34 AND NOT slice122) XOR slice122 equals slice34 OR slice122. The chain through
        // slice116, slice119 and slice151 is folded into slice14.
        state.slice116 = state.slice34 & (~ state.slice122);
        state.slice116 ^= state.slice122;
        state.slice116 = state.slice42 | state.slice116;
        state.slice116 ^= state.slice95;
        state.slice119 ^= state.slice116;
        state.slice151 ^= state.slice119;
        state.slice14 ^= state.slice151;
        // slice126 = slice81 XOR (slice35 AND NOT slice126) is added to slice124 and folded into
        // slice1. The steps that follow pair the new slice1 with slice23, slice40, slice57 and
        // slice9.
        state.slice126 = state.slice35 & (~ state.slice126);
        state.slice126 = state.slice81 ^ state.slice126;
        state.slice124 ^= state.slice126;
        state.slice1 ^= state.slice124;
        // slice148 is read with its incoming value, widened by slice1 and XORed with slice152
        // before slice152 is redefined as slice23 AND slice1.
        state.slice148 = state.slice1 | state.slice148;
        state.slice148 = state.slice152 ^ state.slice148;
        state.slice148 = state.slice9 & (~ state.slice148);
        state.slice152 = state.slice23 & state.slice1;
        // With slice152 = slice23 AND slice1, slice1 AND NOT slice152 reduces to slice1 AND NOT
        // slice23.
        state.slice124 = state.slice1 & (~ state.slice152);
        state.slice126 = state.slice40 | state.slice124;
        state.slice126 ^= state.slice152;
        state.slice81 = state.slice57 | state.slice126;
        state.slice151 = state.slice57 | state.slice124;
        // slice72 has held slice40 OR slice23 since the start and takes slice124 here; slice124
        // then gains slice40.
        state.slice72 ^= state.slice124;
        state.slice124 ^= state.slice40;
        // slice119 and slice116 both start from slice40 OR slice152. slice119 gets two completions
        // in turn, and the second, XORed with slice152, equals slice40 AND NOT slice152.
        state.slice119 = state.slice40 | state.slice152;
        state.slice119 ^= state.slice1;
        state.slice98 ^= state.slice152;
        state.slice98 = state.slice57 | state.slice98;
        state.slice98 ^= state.slice119;
        state.slice119 = state.slice40 | state.slice152;
        state.slice119 ^= state.slice152;
        state.slice119 = state.slice57 | state.slice119;
        state.slice116 = state.slice40 | state.slice152;
        // The steps on slice100, slice157, slice102, slice97, slice133 and slice99 mix slice1 with
        // the incoming value of each and with a partner, and most are then gated by slice9.
        state.slice95 = state.slice100 & state.slice1;
        state.slice95 ^= state.slice157;
        state.slice95 = state.slice9 & (~ state.slice95);
        state.slice122 = state.slice1 & (~ state.slice40);
        state.slice80 = state.slice57 | state.slice122;
        state.slice80 ^= state.slice124;
        state.slice100 = state.slice100 & (~ state.slice1);
        state.slice100 ^= state.slice136;
        state.slice148 ^= state.slice100;
        state.slice157 = state.slice1 | state.slice157;
        state.slice157 ^= state.slice115;
        state.slice115 = state.slice23 & (~ state.slice1);
        state.slice102 = state.slice1 | state.slice102;
        state.slice102 ^= state.slice145;
        state.slice95 ^= state.slice102;
        state.slice133 = state.slice133 & state.slice1;
        state.slice133 ^= state.slice136;
        // slice136 is reused for slice23 XOR slice1, which seeds slice116, slice102 and slice100
        // before slice100 is rebuilt.
        state.slice136 = state.slice23 ^ state.slice1;
        state.slice116 ^= state.slice136;
        state.slice116 = state.slice116 & (~ state.slice57);
        state.slice102 = state.slice136 & (~ state.slice40);
        state.slice100 = state.slice40 | state.slice136;
        state.slice100 ^= state.slice115;
        state.slice71 ^= state.slice100;
        state.slice100 = state.slice136 & (~ state.slice40);
        state.slice100 ^= state.slice23;
        state.slice97 = state.slice97 & (~ state.slice1);
        state.slice97 ^= state.slice145;
        state.slice97 = state.slice9 & state.slice97;
        state.slice97 ^= state.slice157;
        // slice97 is used twice: first as slice57 AND NOT slice97 for slice62, then as slice97 AND
        // NOT slice57 for slice51. slice62 must therefore read slice97 before it is masked.
        state.slice157 = state.slice57 & (~ state.slice97);
        state.slice157 ^= state.slice148;
        // slice62 changes here after acting as a mask with its incoming value since the start. The
        // later products of slice37 and slice62 use the new value.
        state.slice62 ^= state.slice157;
        state.slice97 = state.slice97 & (~ state.slice57);
        state.slice97 ^= state.slice148;
        state.slice51 ^= state.slice97;
        // slice97 and slice148 both become slice51 OR slice26. (slice51 OR slice26) XOR slice26
        // equals slice51 AND NOT slice26 in slice157, and slice145 is slice26 XOR slice51.
        state.slice97 = state.slice51 | state.slice26;
        state.slice148 = state.slice51 | state.slice26;
        state.slice157 = state.slice51 | state.slice26;
        state.slice157 ^= state.slice26;
        state.slice145 = state.slice26 ^ state.slice51;
        // slice99, gated by slice9 and merged with slice133, then widened by slice57 and XORed
        // with slice95, updates slice33. The same slice99 is later ANDed with slice57 for slice47.
        state.slice99 = state.slice99 & (~ state.slice1);
        state.slice99 ^= state.slice161;
        state.slice99 = state.slice9 & state.slice99;
        state.slice99 ^= state.slice133;
        state.slice133 = state.slice57 | state.slice99;
        state.slice133 ^= state.slice95;
        state.slice33 ^= state.slice133;
        // slice133 = slice0 AND NOT slice33, so slice161 = slice0 AND NOT slice133 equals slice0
        // AND slice33, the same value as slice115.
        state.slice133 = state.slice0 & (~ state.slice33);
        state.slice161 = state.slice0 & (~ state.slice133);
        state.slice115 = state.slice33 & state.slice0;
        // slice124 = slice33 AND NOT slice0 gives slice91 = slice0 OR slice33 and, with slice8,
        // equal values in slice74 and slice107. slice86 and slice125 both equal slice8 AND NOT
        // (slice33 OR slice0).
        state.slice124 = state.slice33 & (~ state.slice0);
        state.slice91 = state.slice0 | state.slice124;
        state.slice74 = state.slice124 & state.slice8;
        state.slice107 = state.slice124 & state.slice8;
        state.slice90 = state.slice33 ^ state.slice0;
        state.slice162 = state.slice33 | state.slice0;
        state.slice86 = state.slice8 & (~ state.slice162);
        state.slice125 = state.slice8 & (~ state.slice162);
        state.slice160 = state.slice162 & state.slice8;
        state.slice99 = state.slice99 & state.slice57;
        state.slice99 ^= state.slice95;
        state.slice47 ^= state.slice99;
        // slice99 is reused several times as scratch. It first holds (slice1 AND NOT slice40) XOR
        // slice136 for slice119, then slice1 AND NOT slice23 as a base for slice95, slice154 and
        // itself.
        state.slice99 = state.slice1 & (~ state.slice40);
        state.slice99 ^= state.slice136;
        state.slice119 ^= state.slice99;
        state.slice99 = state.slice1 & (~ state.slice23);
        state.slice95 = state.slice99 & (~ state.slice40);
        state.slice95 ^= state.slice152;
        // (x AND NOT slice40) XOR x equals x AND slice40, so slice154 becomes slice1 AND NOT
        // slice23 AND slice40.
        state.slice154 = state.slice99 & (~ state.slice40);
        state.slice154 ^= state.slice99;
        state.slice116 ^= state.slice154;
        state.slice99 = state.slice99 & (~ state.slice40);
        state.slice99 ^= state.slice136;
        state.slice81 ^= state.slice99;
        state.slice99 = state.slice1 & (~ state.slice40);
        state.slice99 ^= state.slice152;
        state.slice99 = state.slice99 & (~ state.slice57);
        // slice152 is redefined as slice1 OR slice23 only after its slice23 AND slice1 value has
        // been used for slice95 and slice99.
        state.slice152 = state.slice1 | state.slice23;
        state.slice99 ^= state.slice152;
        // (slice152 AND NOT slice40) XOR slice152 equals slice152 AND slice40. ANDed with slice57
        // and XORed with slice122 (slice1 AND NOT slice40), it completes slice136.
        state.slice136 = state.slice152 & (~ state.slice40);
        state.slice136 ^= state.slice152;
        state.slice136 = state.slice57 & state.slice136;
        state.slice136 ^= state.slice122;
        // (slice40 OR slice152) XOR slice152 equals slice40 AND NOT slice152, which is slice40
        // where neither slice1 nor slice23 is set.
        state.slice122 = state.slice40 | state.slice152;
        state.slice122 ^= state.slice152;
        state.slice154 = state.slice57 | state.slice122;
        state.slice154 ^= state.slice126;
        state.slice151 ^= state.slice122;
        state.slice126 = state.slice122 & state.slice57;
        // slice152 AND NOT slice1 reduces to slice23 AND NOT slice1. It is added to slice84 and
        // slice126 before being widened with slice57.
        state.slice131 = state.slice152 & (~ state.slice1);
        state.slice84 ^= state.slice131;
        state.slice126 ^= state.slice131;
        state.slice131 = state.slice57 | state.slice131;
        state.slice131 ^= state.slice122;
        // slice102 holds (slice23 XOR slice1) AND NOT slice40 and gains slice1 OR slice23 here. It
        // is then widened by slice57, XORed with slice72, and finished with slice31 further down.
        state.slice102 ^= state.slice152;
        state.slice102 = state.slice57 | state.slice102;
        state.slice102 ^= state.slice72;
        // slice92 = slice87 XOR (slice35 AND NOT slice92) is added to slice73 and folded into
        // slice32. The steps that follow pair slice32 with slice38, slice21, slice29 and slice7.
        state.slice92 = state.slice35 & (~ state.slice92);
        state.slice92 = state.slice87 ^ state.slice92;
        state.slice73 ^= state.slice92;
        state.slice32 ^= state.slice73;
        // (slice23 AND NOT slice32) XOR slice32 equals slice23 OR slice32.
        state.slice73 = state.slice23 & (~ state.slice32);
        state.slice73 ^= state.slice32;
        state.slice92 = state.slice32 & (~ state.slice38);
        // slice87 holds slice32 XOR slice38 only until slice68 reads it. It is then replaced by
        // slice21 XOR slice32.
        state.slice87 = state.slice32 ^ state.slice38;
        state.slice72 = state.slice32 & (~ state.slice21);
        state.slice152 = state.slice72 & (~ state.slice38);
        state.slice121 ^= state.slice72;
        state.slice121 = state.slice29 & (~ state.slice121);
        state.slice72 = state.slice32 & (~ state.slice7);
        state.slice122 = state.slice38 | state.slice32;
        // slice137 = slice21 AND slice32 is read for slice88, slice152, slice122, slice149,
        // slice106 and slice114 before it is reused for slice32 AND NOT slice38.
        state.slice137 = state.slice21 & state.slice32;
        state.slice88 = state.slice137 & (~ state.slice38);
        state.slice152 ^= state.slice137;
        state.slice152 = state.slice29 | state.slice152;
        state.slice122 ^= state.slice137;
        state.slice122 ^= state.slice29;
        // slice32 AND NOT slice137 reduces to slice32 AND NOT slice21. slice110 keeps that value
        // OR slice38 until slice109 takes its copy masked by NOT slice29.
        state.slice149 = state.slice32 & (~ state.slice137);
        state.slice110 = state.slice38 | state.slice149;
        state.slice109 = state.slice110 & (~ state.slice29);
        state.slice110 = state.slice110 | state.slice29;
        state.slice92 ^= state.slice149;
        state.slice106 = state.slice137 & (~ state.slice29);
        state.slice77 = state.slice32 & (~ state.slice29);
        // slice113 = slice21 AND NOT slice32 seeds slice114, slice130 and slice94. It is then
        // widened to slice21 OR slice32, later to slice38 OR slice21 OR slice32, and finally ORed
        // with slice29.
        state.slice113 = state.slice21 & (~ state.slice32);
        state.slice114 = state.slice113 & (~ state.slice38);
        state.slice130 = state.slice113 & (~ state.slice38);
        state.slice130 ^= state.slice32;
        state.slice130 = state.slice29 & state.slice130;
        state.slice130 ^= state.slice149;
        state.slice94 ^= state.slice113;
        state.slice94 = state.slice94 & (~ state.slice29);
        state.slice113 = state.slice21 | state.slice32;
        state.slice114 ^= state.slice113;
        state.slice77 ^= state.slice114;
        state.slice114 = state.slice38 | state.slice113;
        state.slice114 ^= state.slice137;
        state.slice114 = state.slice114 | state.slice29;
        state.slice114 ^= state.slice113;
        state.slice113 = state.slice38 | state.slice113;
        state.slice121 ^= state.slice113;
        state.slice106 ^= state.slice113;
        state.slice113 = state.slice113 | state.slice29;
        state.slice137 = state.slice32 & (~ state.slice38);
        state.slice68 = state.slice137 & (~ state.slice29);
        state.slice68 ^= state.slice87;
        // slice87 = slice21 XOR slice32 feeds slice69, slice144, slice10, slice66 and slice88. It
        // finally gets slice38 added before it completes slice109.
        state.slice87 = state.slice21 ^ state.slice32;
        state.slice69 = state.slice38 | state.slice87;
        state.slice69 = state.slice69 | state.slice29;
        state.slice144 = state.slice38 | state.slice87;
        state.slice144 ^= state.slice32;
        state.slice69 ^= state.slice144;
        state.slice10 ^= state.slice87;
        state.slice113 ^= state.slice10;
        state.slice10 = state.slice87 & (~ state.slice38);
        state.slice10 = state.slice29 & state.slice10;
        state.slice10 ^= state.slice137;
        state.slice66 ^= state.slice87;
        state.slice94 ^= state.slice66;
        state.slice88 ^= state.slice87;
        state.slice152 ^= state.slice88;
        state.slice87 ^= state.slice38;
        state.slice109 ^= state.slice87;
        // slice112 = (slice112 AND NOT slice35) XOR slice132 reads slice132 before it is reused.
        // slice129 is replaced only here, after its earlier reads as a mask, and its chain ends in
        // slice31.
        state.slice112 = state.slice112 & (~ state.slice35);
        state.slice112 = state.slice132 ^ state.slice112;
        state.slice129 = state.slice112 & (~ state.slice129);
        state.slice129 = state.slice139 ^ state.slice129;
        state.slice139 = state.slice58 & state.slice129;
        state.slice139 = state.slice15 ^ state.slice139;
        state.slice31 ^= state.slice139;
        // slice102 is widened by the new slice31 and XORed with slice84 while slice84 still holds
        // its accumulated value; slice84 is reused right after.
        state.slice102 = state.slice31 | state.slice102;
        state.slice102 = state.slice84 ^ state.slice102;
        state.slice131 = state.slice131 & (~ state.slice31);
        state.slice131 = state.slice126 ^ state.slice131;
        // slice131 is combined as slice48 AND NOT it here and is not assigned again before the
        // method returns.
        state.slice131 = state.slice48 & (~ state.slice131);
        state.slice126 = state.slice23 & state.slice31;
        state.slice84 = state.slice126 & (~ state.slice7);
        // slice139 = slice31 OR slice32, and slice139 AND NOT slice32 reduces to slice31 AND NOT
        // slice32. slice87, slice88 and slice132 then all take slice23 AND NOT that value.
        state.slice139 = state.slice31 | state.slice32;
        state.slice112 = state.slice139 | state.slice7;
        state.slice132 = state.slice139 & (~ state.slice32);
        state.slice87 = state.slice23 & (~ state.slice132);
        state.slice88 = state.slice23 & (~ state.slice132);
        state.slice132 = state.slice23 & (~ state.slice132);
        state.slice132 ^= state.slice32;
        state.slice132 &= (~ state.slice7);
        state.slice66 = state.slice23 & (~ state.slice139);
        state.slice66 = state.slice7 | state.slice66;
        // slice137 = slice32 AND slice31. (slice23 AND slice137) XOR slice137 equals slice137 AND
        // NOT slice23, which goes into slice70 and slice112.
        state.slice137 = state.slice32 & state.slice31;
        state.slice88 ^= state.slice137;
        state.slice144 = state.slice88 & (~ state.slice7);
        state.slice156 = state.slice32 & (~ state.slice137);
        state.slice70 = state.slice23 & state.slice137;
        state.slice70 ^= state.slice137;
        state.slice112 ^= state.slice70;
        // slice151 is masked by NOT slice31, merged with slice80, combined as slice48 AND NOT it,
        // XORed with slice102 and folded into slice45. slice151 is then reused for slice45 AND
        // slice64.
        state.slice151 = state.slice151 & (~ state.slice31);
        state.slice151 ^= state.slice80;
        state.slice151 = state.slice48 & (~ state.slice151);
        state.slice151 ^= state.slice102;
        state.slice45 ^= state.slice151;
        state.slice151 = state.slice45 & state.slice64;
        state.slice100 = state.slice100 & (~ state.slice31);
        state.slice100 ^= state.slice136;
        state.slice100 = state.slice48 & (~ state.slice100);
        // slice136 is reused for slice31 AND NOT slice32, and slice102 and slice112 both start
        // from slice23 AND it.
        state.slice136 = state.slice31 & (~ state.slice32);
        state.slice102 = state.slice23 & state.slice136;
        state.slice102 ^= state.slice137;
        state.slice84 ^= state.slice102;
        // slice85 gates the sums here and in the later slice72, slice73, slice80, slice137 and
        // slice144 steps, and slice104 then masks or widens some of them.
        state.slice84 = state.slice85 & state.slice84;
        state.slice84 ^= state.slice112;
        state.slice84 = state.slice84 & (~ state.slice104);
        state.slice102 = state.slice85 & state.slice102;
        state.slice112 = state.slice23 & state.slice136;
        state.slice112 ^= state.slice139;
        state.slice112 = state.slice112 | state.slice7;
        state.slice112 ^= state.slice73;
        state.slice112 = state.slice85 & (~ state.slice112);
        // slice95 is widened by slice31 and XORed with slice119 to finish slice100, which is
        // folded into slice18. slice18 and slice2 then give slice95 and slice100, both equal to
        // slice26 AND NOT (slice2 XOR slice18).
        state.slice95 = state.slice31 | state.slice95;
        state.slice95 ^= state.slice119;
        state.slice100 ^= state.slice95;
        state.slice18 ^= state.slice100;
        state.slice100 = state.slice2 ^ state.slice18;
        state.slice95 = state.slice26 & (~ state.slice100);
        state.slice100 = state.slice26 & (~ state.slice100);
        // (slice18 AND NOT slice2) XOR slice2 equals slice18 OR slice2.
        state.slice119 = state.slice18 & (~ state.slice2);
        state.slice119 ^= state.slice2;
        state.slice73 = state.slice23 & (~ state.slice31);
        state.slice73 ^= state.slice137;
        state.slice144 = state.slice73 ^ state.slice144;
        state.slice144 = state.slice85 & (~ state.slice144);
        state.slice73 = state.slice23 & (~ state.slice31);
        state.slice73 ^= state.slice32;
        state.slice73 = state.slice73 & (~ state.slice7);
        state.slice73 = state.slice88 ^ state.slice73;
        state.slice73 = state.slice85 & state.slice73;
        // slice88 is reused for slice32 AND NOT slice31, and slice139 becomes slice88 XOR slice23.
        // slice88 is finally replaced by slice31 XOR slice32.
        state.slice88 = state.slice32 & (~ state.slice31);
        state.slice137 = state.slice23 & state.slice88;
        state.slice137 ^= state.slice31;
        state.slice137 = state.slice137 | state.slice7;
        state.slice139 = state.slice88 ^ state.slice23;
        state.slice80 = state.slice7 & state.slice139;
        state.slice80 ^= state.slice126;
        state.slice80 = state.slice85 & state.slice80;
        state.slice126 = state.slice139 & (~ state.slice7);
        state.slice72 = state.slice139 ^ state.slice72;
        state.slice73 = state.slice72 ^ state.slice73;
        state.slice73 = state.slice73 & (~ state.slice104);
        state.slice88 = state.slice23 & state.slice88;
        state.slice137 = state.slice88 ^ state.slice137;
        state.slice137 = state.slice85 & state.slice137;
        state.slice88 = state.slice31 ^ state.slice32;
        state.slice72 = state.slice23 & (~ state.slice88);
        state.slice72 ^= state.slice136;
        state.slice72 = state.slice7 & state.slice72;
        state.slice72 ^= state.slice70;
        state.slice72 = state.slice85 & (~ state.slice72);
        state.slice126 = state.slice88 ^ state.slice126;
        state.slice80 = state.slice126 ^ state.slice80;
        state.slice80 = state.slice80 | state.slice104;
        state.slice126 = state.slice88 ^ state.slice7;
        state.slice144 = state.slice126 ^ state.slice144;
        state.slice73 = state.slice144 ^ state.slice73;
        // slice37 receives the sum of the slice85-gated terms. It was read with its incoming value
        // since the start, and the block that follows combines the new slice37 with slice28,
        // slice45, slice60, slice62, slice20 and slice54.
        state.slice37 = state.slice73 ^ state.slice37;
        // The following steps use slice37 OR x, x AND NOT slice37 and x XOR slice37 as building
        // blocks. Several fields receive the same expression because each is later combined with a
        // different partner.
        state.slice73 = state.slice37 | state.slice28;
        state.slice73 = state.slice73 & (~ state.slice45);
        state.slice144 = state.slice28 & (~ state.slice37);
        state.slice151 = state.slice144 ^ state.slice151;
        state.slice151 = state.slice62 & (~ state.slice151);
        state.slice144 = state.slice37 | state.slice28;
        state.slice144 = state.slice64 ^ state.slice144;
        state.slice126 = state.slice144 & state.slice45;
        state.slice144 = state.slice144 & state.slice45;
        state.slice70 = state.slice37 | state.slice28;
        state.slice70 = state.slice150 ^ state.slice70;
        state.slice136 = state.slice45 & (~ state.slice70);
        state.slice135 = state.slice37 | state.slice135;
        state.slice135 = state.slice28 ^ state.slice135;
        // (slice60 AND NOT slice37) XOR slice60 equals slice60 AND slice37.
        state.slice127 = state.slice60 & (~ state.slice37);
        state.slice127 = state.slice60 ^ state.slice127;
        state.slice159 = state.slice127 & (~ state.slice28);
        state.slice93 = state.slice127 & (~ state.slice20);
        state.slice67 = state.slice64 & (~ state.slice37);
        state.slice67 = state.slice96 ^ state.slice67;
        state.slice144 = state.slice67 ^ state.slice144;
        state.slice144 = state.slice62 & (~ state.slice144);
        // (slice37 OR slice60) XOR slice60 equals slice37 AND NOT slice60. slice75 and slice67
        // then both hold that AND slice28.
        state.slice67 = state.slice37 | state.slice60;
        state.slice67 = state.slice60 ^ state.slice67;
        state.slice75 = state.slice67 & state.slice28;
        state.slice67 = state.slice67 & state.slice28;
        // slice63 and slice140 both take slice37 OR slice140 while slice140 still holds slice54
        // AND NOT slice28; slice140 is XORed with slice64 afterwards.
        state.slice63 = state.slice37 | state.slice140;
        state.slice79 = state.slice45 | state.slice63;
        state.slice79 = state.slice70 ^ state.slice79;
        state.slice151 = state.slice79 ^ state.slice151;
        state.slice126 = state.slice63 ^ state.slice126;
        state.slice126 = state.slice62 & (~ state.slice126);
        state.slice140 = state.slice37 | state.slice140;
        state.slice140 = state.slice64 ^ state.slice140;
        state.slice136 = state.slice140 ^ state.slice136;
        state.slice63 = state.slice28 & (~ state.slice37);
        state.slice63 = state.slice141 ^ state.slice63;
        state.slice63 = state.slice63 & (~ state.slice45);
        state.slice63 = state.slice140 ^ state.slice63;
        state.slice63 = state.slice62 & state.slice63;
        state.slice79 = state.slice76 & (~ state.slice37);
        state.slice79 = state.slice54 ^ state.slice79;
        state.slice73 = state.slice79 ^ state.slice73;
        state.slice144 = state.slice73 ^ state.slice144;
        state.slice73 = state.slice76 & (~ state.slice37);
        state.slice70 = state.slice37 | state.slice60;
        state.slice70 = state.slice28 & (~ state.slice70);
        state.slice70 = state.slice20 | state.slice70;
        state.slice123 = state.slice37 | state.slice64;
        state.slice55 = state.slice37 | state.slice96;
        state.slice55 = state.slice150 ^ state.slice55;
        state.slice55 = state.slice45 & (~ state.slice55);
        state.slice55 = state.slice123 ^ state.slice55;
        state.slice63 = state.slice55 ^ state.slice63;
        // slice64 is updated from its own value XOR slice37, after the steps above have read its
        // earlier value.
        state.slice64 = state.slice64 ^ state.slice37;
        state.slice64 = state.slice64 & state.slice45;
        // (slice37 OR slice96) XOR slice96 equals slice37 AND NOT slice96, with slice96 still
        // holding slice28 AND NOT slice54. slice55 keeps this for slice64 and slice123.
        state.slice55 = state.slice37 | state.slice96;
        state.slice55 = state.slice96 ^ state.slice55;
        state.slice64 = state.slice55 ^ state.slice64;
        state.slice64 = state.slice62 & state.slice64;
        state.slice123 = state.slice55 & (~ state.slice45);
        state.slice123 = state.slice140 ^ state.slice123;
        state.slice126 = state.slice123 ^ state.slice126;
        state.slice76 = state.slice76 & (~ state.slice37);
        state.slice76 = state.slice150 ^ state.slice76;
        state.slice150 = state.slice45 & (~ state.slice76);
        state.slice150 = state.slice135 ^ state.slice150;
        state.slice135 = state.slice37 | state.slice54;
        state.slice135 = state.slice45 & (~ state.slice135);
        state.slice135 = state.slice79 ^ state.slice135;
        state.slice64 = state.slice135 ^ state.slice64;
        state.slice135 = state.slice37 | state.slice60;
        state.slice79 = state.slice45 & (~ state.slice37);
        state.slice79 = state.slice73 ^ state.slice79;
        state.slice79 = state.slice62 & (~ state.slice79);
        state.slice79 = state.slice150 ^ state.slice79;
        // slice150 is reused for slice60 XOR slice37 once slice79 has read its previous value.
        // slice159 picks it up before the OR with slice20.
        state.slice150 = state.slice60 ^ state.slice37;
        state.slice159 = state.slice150 ^ state.slice159;
        state.slice159 = state.slice20 | state.slice159;
        // slice96 XOR slice37 is masked by slice45 and XORed with slice55. Then slice62 AND NOT
        // that value is XORed with slice136.
        state.slice96 = state.slice96 ^ state.slice37;
        state.slice96 = state.slice96 & state.slice45;
        state.slice96 = state.slice55 ^ state.slice96;
        state.slice96 = state.slice62 & (~ state.slice96);
        state.slice96 = state.slice136 ^ state.slice96;
        state.slice136 = state.slice141 ^ state.slice37;
        state.slice136 = state.slice45 & (~ state.slice136);
        state.slice136 = state.slice76 ^ state.slice136;
        state.slice136 = state.slice62 & state.slice136;
        // slice141 still holds slice54 AND NOT slice28. The two chains here mask it with slice37
        // and slice45, then reuse slice141 for a term built from slice60, slice28, slice150 and
        // slice20.
        state.slice141 = state.slice141 & (~ state.slice37);
        state.slice141 = state.slice28 ^ state.slice141;
        state.slice141 = state.slice45 & (~ state.slice141);
        state.slice136 = state.slice141 ^ state.slice136;
        state.slice141 = state.slice60 & (~ state.slice37);
        state.slice141 = state.slice28 | state.slice141;
        state.slice141 = state.slice150 ^ state.slice141;
        state.slice141 = state.slice20 | state.slice141;
        // slice87, slice66 and slice112 finish the slice31 and slice7 block, and slice80 collects
        // slice137 and is folded into slice41.
        state.slice87 = state.slice88 ^ state.slice87;
        state.slice66 = state.slice87 ^ state.slice66;
        state.slice112 = state.slice66 ^ state.slice112;
        state.slice66 = state.slice7 & state.slice88;
        state.slice66 = state.slice139 ^ state.slice66;
        state.slice137 = state.slice66 ^ state.slice137;
        state.slice80 = state.slice137 ^ state.slice80;
        state.slice41 = state.slice80 ^ state.slice41;
        // slice80 and slice137 both start as slice134 AND NOT slice41, where slice134 still holds
        // its value from the slice50 block; slice137 then takes slice158.
        state.slice80 = state.slice134 & (~ state.slice41);
        state.slice137 = state.slice134 & (~ state.slice41);
        state.slice137 = state.slice158 ^ state.slice137;
        // From here slice120 masks or widens each slice41 term, and slice33 and slice24 gate the
        // sums before they reach slice44, slice3 and slice17.
        state.slice66 = state.slice120 & state.slice137;
        state.slice139 = state.slice111 & (~ state.slice41);
        state.slice139 = state.slice120 & state.slice139;
        state.slice87 = state.slice128 & (~ state.slice41);
        state.slice87 = state.slice163 ^ state.slice87;
        state.slice87 = state.slice33 & (~ state.slice87);
        state.slice76 = state.slice41 | state.slice2;
        state.slice76 = state.slice49 ^ state.slice76;
        state.slice76 = state.slice120 & state.slice76;
        // slice55, slice73, slice123 and slice103 each start from slice2 AND NOT slice41 and
        // differ only in their partner and in later masks.
        state.slice55 = state.slice2 & (~ state.slice41);
        state.slice55 = state.slice49 ^ state.slice55;
        state.slice73 = state.slice2 & (~ state.slice41);
        state.slice73 = state.slice134 ^ state.slice73;
        state.slice73 = state.slice120 & state.slice73;
        state.slice123 = state.slice2 & (~ state.slice41);
        state.slice123 = state.slice158 ^ state.slice123;
        state.slice73 = state.slice123 ^ state.slice73;
        state.slice73 = state.slice33 & (~ state.slice73);
        // slice123 is reused for slice41 OR slice111 after its earlier value has been merged into
        // slice73.
        state.slice123 = state.slice41 | state.slice111;
        state.slice140 = state.slice120 & (~ state.slice123);
        state.slice103 = state.slice128 ^ state.slice41;
        state.slice139 = state.slice103 ^ state.slice139;
        state.slice103 = state.slice134 & (~ state.slice41);
        state.slice103 = state.slice2 ^ state.slice103;
        state.slice103 = state.slice103 | state.slice120;
        state.slice103 = state.slice55 ^ state.slice103;
        state.slice138 = state.slice117 ^ state.slice41;
        state.slice138 = state.slice120 & state.slice138;
        state.slice138 = state.slice80 ^ state.slice138;
        state.slice138 = state.slice33 & (~ state.slice138);
        state.slice138 = state.slice103 ^ state.slice138;
        state.slice103 = state.slice41 | state.slice117;
        state.slice103 = state.slice120 & state.slice103;
        state.slice103 = state.slice137 ^ state.slice103;
        state.slice87 = state.slice103 ^ state.slice87;
        state.slice103 = state.slice2 & (~ state.slice41);
        state.slice103 = state.slice117 ^ state.slice103;
        state.slice103 = state.slice120 & (~ state.slice103);
        // slice128 is masked by NOT slice41 and XORed with slice134 before slice134 is rebuilt
        // from slice41, slice2 and slice111.
        state.slice128 = state.slice128 & (~ state.slice41);
        state.slice128 ^= state.slice134;
        state.slice134 = state.slice41 | state.slice2;
        state.slice134 = state.slice111 ^ state.slice134;
        state.slice134 = state.slice134 | state.slice120;
        state.slice134 = state.slice123 ^ state.slice134;
        state.slice134 = state.slice33 & state.slice134;
        state.slice134 = state.slice139 ^ state.slice134;
        state.slice134 = state.slice24 & (~ state.slice134);
        state.slice158 = state.slice41 | state.slice158;
        state.slice158 = state.slice111 ^ state.slice158;
        state.slice66 ^= state.slice158;
        state.slice158 = state.slice163 ^ state.slice41;
        state.slice139 = state.slice120 & state.slice158;
        state.slice139 = state.slice55 ^ state.slice139;
        state.slice55 = state.slice158 ^ state.slice120;
        state.slice73 = state.slice55 ^ state.slice73;
        state.slice134 = state.slice73 ^ state.slice134;
        // slice134 collects the slice24-gated terms and then slice85, and it is not read again
        // before the method returns.
        state.slice134 ^= state.slice85;
        state.slice158 = state.slice120 & (~ state.slice158);
        state.slice158 = state.slice128 ^ state.slice158;
        state.slice158 = state.slice33 & state.slice158;
        state.slice158 = state.slice163 ^ state.slice158;
        state.slice158 = state.slice24 & (~ state.slice158);
        // (slice2 AND NOT slice41) XOR slice2 equals slice2 AND slice41.
        state.slice163 = state.slice2 & (~ state.slice41);
        state.slice163 = state.slice2 ^ state.slice163;
        state.slice103 = state.slice163 ^ state.slice103;
        state.slice103 = state.slice33 & (~ state.slice103);
        state.slice103 = state.slice66 ^ state.slice103;
        state.slice158 = state.slice103 ^ state.slice158;
        // slice44 changes here, after its reads as a mask with the incoming value in the slice61
        // block.
        state.slice44 ^= state.slice158;
        // slice158 is reused for (slice41 OR slice49) XOR slice111. The chain through slice76 and
        // slice24 ends with slice138 and is folded into slice3.
        state.slice158 = state.slice41 | state.slice49;
        state.slice158 = state.slice111 ^ state.slice158;
        state.slice76 = state.slice158 ^ state.slice76;
        state.slice76 = state.slice33 & (~ state.slice76);
        state.slice76 = state.slice139 ^ state.slice76;
        state.slice76 = state.slice76 & state.slice24;
        state.slice76 = state.slice138 ^ state.slice76;
        // slice3 changes here after serving as a mask with its incoming value in the slice59 and
        // slice50 blocks.
        state.slice3 ^= state.slice76;
        state.slice76 = state.slice41 | state.slice2;
        state.slice140 = state.slice76 ^ state.slice140;
        // slice117 is masked by NOT slice41, ANDed with slice33, merged with slice140 and ANDed
        // with slice24. With slice87 it is folded into slice17.
        state.slice117 = state.slice117 & (~ state.slice41);
        state.slice117 = state.slice33 & state.slice117;
        state.slice117 = state.slice140 ^ state.slice117;
        state.slice117 = state.slice24 & state.slice117;
        state.slice117 = state.slice87 ^ state.slice117;
        state.slice17 ^= state.slice117;
        // slice88 holds slice31 XOR slice32. slice23 AND it, XORed with slice156, joins slice102,
        // which slice104 widens and slice112 completes before it is folded into slice43.
        state.slice88 = state.slice23 & state.slice88;
        state.slice88 = state.slice156 ^ state.slice88;
        state.slice102 = state.slice88 ^ state.slice102;
        state.slice102 = state.slice104 | state.slice102;
        state.slice102 = state.slice112 ^ state.slice102;
        state.slice43 ^= state.slice102;
        // slice112 = (slice51 OR slice43 OR slice26) XOR slice26, which equals (slice51 OR
        // slice43) AND NOT slice26.
        state.slice102 = state.slice43 | state.slice26;
        state.slice112 = state.slice51 | state.slice102;
        state.slice112 ^= state.slice26;
        // (slice51 OR slice43) XOR slice43 equals slice51 AND NOT slice43. slice156 takes the
        // opposite product, slice43 AND NOT slice51, and the method returns with these values in
        // place.
        state.slice88 = state.slice51 | state.slice43;
        state.slice88 ^= state.slice43;
        state.slice156 = state.slice43 & (~ state.slice51);
    }
}
