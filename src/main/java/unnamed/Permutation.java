package unnamed;

/**
 * One bitsliced circuit run over the lanes of a CipherState.
 */
interface Permutation {

    void permute(byte[] input, byte[] output);

}
