/*
 * Holds fixed lookup data and no behaviour: int fields with small non-negative values from 0 to
 * 66, and int array fields with large positive values, whose lengths run from 0 to 127. The class
 * declares no methods and changes no state after initialization, so there is no call order to
 * keep. Nothing in it ties a given small constant to a given array, so a read of the form
 * array[constant] stays in range only when the constant is below that array's length. The same
 * value often sits at different positions in different arrays, so a position means something only
 * together with its array.
 */
package app.ids;

// Attribute sets (int[]) and the indices of single attributes within those sets.
public final class ResourceIds {

   /**
    * Every int field here is a constant variable, so it can serve as a switch case label or an
    * annotation value, and reading it does not by itself initialize this class. Used as a
    * position, 6 needs an array of at least 7 entries; it is out of range for six-entry arrays
    * such as ids_e, ids_h or ids_d3.
    */
   public static final int id_A0 = 6;
   public static final int id_A1 = 7;
   /**
    * 0 reads the first element, which exists in every array here except the empty ids_d and ids_y,
    * where it throws ArrayIndexOutOfBoundsException.
    */
   public static final int id_A2 = 0;
   /**
    * 14 is one past the end of the 14-entry arrays ids_Y4 and ids_T5, whose last position is 13;
    * the shortest arrays that accept it hold 16 entries, ids_S and ids_x6.
    */
   public static final int id_A3 = 14;
   public static final int id_A4 = 0;
   public static final int id_A6 = 2;
   /**
    * Only seven arrays here have at least 39 entries and so accept 38: ids_D (127), ids_u0 (42),
    * ids_W1 (109), ids_X1 (90), ids_Z1 (111), ids_T2 (67) and ids_N6 (67).
    */
   public static final int id_A7 = 38;
   public static final int id_B0 = 7;
   public static final int id_B1 = 8;
   public static final int id_B3 = 15;
   public static final int id_B4 = 1;
   public static final int id_B6 = 3;
   public static final int id_B7 = 39;
   public static final int id_C0 = 8;
   public static final int id_C1 = 9;
   public static final int id_C3 = 16;
   public static final int id_C4 = 2;
   public static final int id_C6 = 4;
   public static final int id_C7 = 40;
   public static final int id_D0 = 9;
   public static final int id_D1 = 10;
   public static final int id_D3 = 19;
   public static final int id_D6 = 5;
   public static final int id_D7 = 41;
   public static final int id_E0 = 10;
   public static final int id_E1 = 11;
   public static final int id_E3 = 20;
   /**
    * id_E4 and id_E5 share the value 0, as do many other fields; equal values cannot tell the
    * fields apart at run time, and two of them cannot both be case labels in one switch, since
    * duplicate labels do not compile.
    */
   public static final int id_E4 = 0;
   public static final int id_E5 = 0;
   public static final int id_E6 = 6;
   /**
    * 42 is the first value past the end of ids_u0, whose 42 entries end at position 41; from here
    * up only ids_D, ids_W1, ids_X1, ids_Z1, ids_T2 and ids_N6 are long enough.
    */
   public static final int id_E7 = 42;
   /**
    * id_F through id_Q take the consecutive values 0 to 11; id_Q = 11 is exactly the last position
    * of the 12-entry arrays ids_E, ids_K2, ids_Q2, ids_c5 and ids_k5.
    */
   public static final int id_F = 0;
   public static final int id_F0 = 11;
   public static final int id_F1 = 12;
   public static final int id_F2 = 0;
   public static final int id_F3 = 21;
   public static final int id_F4 = 1;
   public static final int id_F5 = 1;
   public static final int id_F6 = 7;
   public static final int id_F7 = 43;
   public static final int id_G = 1;
   public static final int id_G0 = 12;
   public static final int id_G1 = 13;
   public static final int id_G2 = 1;
   public static final int id_G4 = 2;
   public static final int id_G5 = 2;
   public static final int id_G6 = 8;
   public static final int id_G7 = 44;
   public static final int id_H = 2;
   public static final int id_H0 = 13;
   public static final int id_H1 = 14;
   public static final int id_H2 = 2;
   public static final int id_H3 = 0;
   public static final int id_H5 = 3;
   public static final int id_H6 = 9;
   public static final int id_H7 = 45;
   public static final int id_I = 3;
   public static final int id_I0 = 14;
   public static final int id_I1 = 15;
   public static final int id_I3 = 1;
   public static final int id_I5 = 4;
   public static final int id_I6 = 10;
   public static final int id_I7 = 46;
   public static final int id_J = 4;
   public static final int id_J0 = 15;
   public static final int id_J1 = 16;
   public static final int id_J3 = 2;
   public static final int id_J4 = 0;
   public static final int id_J5 = 5;
   /**
    * 12 is one past the end of those 12-entry arrays, so reading ids_E[12] throws, while the
    * 13-entry ids_s0 and ids_e4 accept it as their last position.
    */
   public static final int id_J6 = 12;
   public static final int id_J7 = 47;
   public static final int id_K = 5;
   public static final int id_K0 = 16;
   public static final int id_K1 = 17;
   public static final int id_K4 = 1;
   public static final int id_K5 = 6;
   public static final int id_K6 = 14;
   public static final int id_K7 = 48;
   public static final int id_L = 6;
   public static final int id_L0 = 17;
   public static final int id_L1 = 18;
   public static final int id_L3 = 1;
   public static final int id_L4 = 2;
   public static final int id_L5 = 7;
   public static final int id_L7 = 49;
   public static final int id_M = 7;
   public static final int id_M0 = 18;
   public static final int id_M1 = 19;
   public static final int id_M3 = 2;
   public static final int id_M4 = 3;
   public static final int id_M5 = 8;
   public static final int id_M6 = 0;
   public static final int id_M7 = 50;
   public static final int id_N = 8;
   public static final int id_N0 = 19;
   public static final int id_N1 = 20;
   public static final int id_N3 = 3;
   public static final int id_N4 = 4;
   public static final int id_N5 = 9;
   public static final int id_N7 = 51;
   public static final int id_O = 9;
   public static final int id_O0 = 20;
   public static final int id_O1 = 21;
   public static final int id_O3 = 4;
   public static final int id_O6 = 0;
   public static final int id_O7 = 52;
   public static final int id_P = 10;
   public static final int id_P0 = 21;
   public static final int id_P1 = 22;
   public static final int id_P3 = 6;
   public static final int id_P6 = 1;
   public static final int id_P7 = 53;
   public static final int id_Q = 11;
   public static final int id_Q0 = 22;
   public static final int id_Q1 = 23;
   public static final int id_Q3 = 7;
   public static final int id_Q6 = 2;
   public static final int id_Q7 = 54;
   public static final int id_R0 = 23;
   public static final int id_R3 = 8;
   public static final int id_R6 = 3;
   public static final int id_R7 = 55;
   public static final int id_S0 = 24;
   public static final int id_S1 = 0;
   public static final int id_S3 = 9;
   public static final int id_S6 = 4;
   public static final int id_S7 = 56;
   public static final int id_T0 = 25;
   public static final int id_T1 = 1;
   public static final int id_T6 = 5;
   /**
    * No field in this class holds 57 or 58, so the values from 0 up to the maximum of 66 are not
    * all present.
    */
   public static final int id_T7 = 59;
   public static final int id_U0 = 26;
   public static final int id_U3 = 0;
   public static final int id_U6 = 6;
   public static final int id_U7 = 60;
   /**
    * id_V to id_Z run 0 to 4 in order; id_Z = 4 is the last position of four-entry arrays such as
    * ids_j, ids_t, ids_A and ids_Y2.
    */
   public static final int id_V = 0;
   public static final int id_V0 = 27;
   public static final int id_V3 = 1;
   public static final int id_V6 = 7;
   public static final int id_V7 = 61;
   public static final int id_W = 1;
   public static final int id_W0 = 28;
   public static final int id_W3 = 2;
   public static final int id_W6 = 8;
   public static final int id_W7 = 62;
   public static final int id_X = 2;
   public static final int id_X0 = 29;
   public static final int id_X3 = 3;
   public static final int id_X5 = 0;
   public static final int id_X6 = 9;
   public static final int id_X7 = 63;
   public static final int id_Y = 3;
   public static final int id_Y0 = 30;
   public static final int id_Y3 = 4;
   public static final int id_Y5 = 1;
   public static final int id_Y6 = 10;
   public static final int id_Y7 = 64;
   public static final int id_Z = 4;
   public static final int id_Z0 = 31;
   public static final int id_Z2 = 0;
   public static final int id_Z3 = 5;
   public static final int id_Z5 = 2;
   public static final int id_Z6 = 11;
   public static final int id_Z7 = 65;
   public static final int id_a0 = 5;
   /**
    * 32 needs at least 33 entries, which puts it past the end of the 30-entry ids_f8 but inside
    * the 35-entry ids_a5.
    */
   public static final int id_a1 = 32;
   public static final int id_a3 = 1;
   public static final int id_a4 = 6;
   public static final int id_a6 = 3;
   public static final int id_a7 = 12;
   /**
    * 66 is the largest value among these fields; it is the last position of ids_T2 and ids_N6,
    * which both hold 67 entries, and is otherwise in range only for ids_D, ids_W1, ids_X1 and
    * ids_Z1.
    */
   public static final int id_a8 = 66;
   public static final int id_b0 = 6;
   public static final int id_b1 = 33;
   public static final int id_b3 = 2;
   public static final int id_b4 = 7;
   public static final int id_b6 = 4;
   public static final int id_b7 = 13;
   public static final int id_c0 = 7;
   /**
    * 34 is the last position of ids_a5; the next value in use, 35 in id_d1 and id_x7, needs at
    * least 36 entries, and the shortest array that long is ids_u0 with 42.
    */
   public static final int id_c1 = 34;
   public static final int id_c3 = 3;
   public static final int id_c4 = 8;
   public static final int id_c6 = 5;
   public static final int id_c7 = 14;
   public static final int id_c8 = 0;
   public static final int id_d0 = 8;
   public static final int id_d1 = 35;
   public static final int id_d4 = 9;
   public static final int id_d6 = 6;
   public static final int id_d7 = 15;
   public static final int id_d8 = 1;
   public static final int id_e0 = 9;
   public static final int id_e1 = 36;
   public static final int id_e6 = 7;
   public static final int id_e7 = 16;
   public static final int id_e8 = 2;
   public static final int id_f0 = 10;
   public static final int id_f1 = 37;
   public static final int id_f3 = 0;
   public static final int id_f6 = 8;
   public static final int id_f7 = 17;
   public static final int id_g0 = 11;
   public static final int id_g1 = 39;
   public static final int id_g3 = 1;
   public static final int id_g4 = 0;
   public static final int id_g6 = 9;
   public static final int id_g7 = 18;
   public static final int id_h0 = 12;
   public static final int id_h1 = 40;
   public static final int id_h2 = 0;
   public static final int id_h3 = 2;
   public static final int id_h4 = 1;
   public static final int id_h5 = 0;
   public static final int id_h6 = 10;
   public static final int id_h7 = 19;
   public static final int id_i0 = 13;
   public static final int id_i1 = 41;
   public static final int id_i2 = 1;
   public static final int id_i3 = 3;
   public static final int id_i4 = 2;
   public static final int id_i6 = 11;
   public static final int id_i7 = 20;
   public static final int id_j0 = 14;
   public static final int id_j3 = 4;
   public static final int id_j4 = 3;
   public static final int id_j6 = 12;
   public static final int id_j7 = 21;
   public static final int id_k0 = 15;
   public static final int id_k2 = 0;
   public static final int id_k3 = 5;
   public static final int id_k4 = 4;
   public static final int id_k6 = 13;
   public static final int id_k7 = 22;
   /**
    * id_l to id_s take 0 to 7 in order; id_s = 7 is the last position of the eight-entry arrays
    * ids_g, ids_k, ids_d2 and ids_g8.
    */
   public static final int id_l = 0;
   public static final int id_l0 = 16;
   public static final int id_l2 = 1;
   public static final int id_l4 = 6;
   public static final int id_l6 = 14;
   public static final int id_l7 = 23;
   public static final int id_m = 1;
   public static final int id_m0 = 17;
   public static final int id_m1 = 0;
   public static final int id_m2 = 2;
   public static final int id_m3 = 0;
   public static final int id_m4 = 7;
   public static final int id_m6 = 15;
   public static final int id_m7 = 24;
   public static final int id_n = 2;
   public static final int id_n0 = 18;
   public static final int id_n1 = 1;
   public static final int id_n2 = 3;
   public static final int id_n3 = 1;
   public static final int id_n4 = 8;
   public static final int id_n5 = 0;
   public static final int id_n6 = 16;
   public static final int id_n7 = 25;
   public static final int id_o = 3;
   public static final int id_o0 = 19;
   public static final int id_o2 = 4;
   public static final int id_o3 = 2;
   public static final int id_o4 = 9;
   public static final int id_o6 = 17;
   public static final int id_o7 = 26;
   public static final int id_p = 4;
   public static final int id_p0 = 20;
   public static final int id_p1 = 0;
   public static final int id_p2 = 5;
   public static final int id_p3 = 3;
   public static final int id_p4 = 10;
   public static final int id_p6 = 18;
   public static final int id_p7 = 27;
   public static final int id_q = 5;
   public static final int id_q1 = 1;
   public static final int id_q2 = 6;
   public static final int id_q3 = 4;
   public static final int id_q5 = 0;
   public static final int id_q6 = 19;
   public static final int id_q7 = 28;
   public static final int id_r = 6;
   public static final int id_r1 = 2;
   public static final int id_r2 = 7;
   public static final int id_r3 = 5;
   public static final int id_r5 = 1;
   public static final int id_r6 = 20;
   public static final int id_r7 = 29;
   public static final int id_s = 7;
   public static final int id_s2 = 8;
   public static final int id_s3 = 6;
   public static final int id_s5 = 2;
   public static final int id_s6 = 21;
   public static final int id_s7 = 30;
   public static final int id_t1 = 0;
   public static final int id_t2 = 9;
   public static final int id_t3 = 7;
   public static final int id_t4 = 0;
   public static final int id_t5 = 3;
   public static final int id_t6 = 22;
   public static final int id_t7 = 31;
   public static final int id_u1 = 1;
   public static final int id_u2 = 10;
   public static final int id_u3 = 8;
   public static final int id_u4 = 1;
   public static final int id_u5 = 4;
   public static final int id_u6 = 23;
   public static final int id_u7 = 32;
   /**
    * id_v, id_w and id_x hold 0, 1 and 2, so all three fit three-entry arrays such as ids_u,
    * ids_I2 and ids_n8, while only id_v fits a one-entry array like ids_b.
    */
   public static final int id_v = 0;
   public static final int id_v0 = 0;
   public static final int id_v1 = 2;
   public static final int id_v2 = 11;
   public static final int id_v3 = 9;
   public static final int id_v5 = 5;
   public static final int id_v6 = 24;
   public static final int id_v7 = 33;
   public static final int id_w = 1;
   public static final int id_w0 = 1;
   public static final int id_w1 = 3;
   public static final int id_w2 = 12;
   public static final int id_w3 = 10;
   public static final int id_w4 = 0;
   public static final int id_w5 = 6;
   public static final int id_w6 = 25;
   public static final int id_w7 = 34;
   public static final int id_x = 2;
   /**
    * id_w0 = 1 is followed by id_x0 = 3, and id_x0, id_y0, id_z0 and then id_A0 to id_Z0 climb by
    * one from 3 to 31; no field ending in 0 holds 2.
    */
   public static final int id_x0 = 3;
   public static final int id_x1 = 4;
   /**
    * Among the fields ending in 2, id_k2 to id_w2 rise by one from 0 to 12, and id_x2 then jumps
    * to 15; no field with that ending holds 13 or 14.
    */
   public static final int id_x2 = 15;
   public static final int id_x3 = 11;
   public static final int id_x4 = 1;
   public static final int id_x5 = 7;
   public static final int id_x7 = 35;
   public static final int id_y0 = 4;
   public static final int id_y1 = 5;
   public static final int id_y2 = 16;
   public static final int id_y3 = 12;
   public static final int id_y5 = 8;
   public static final int id_y6 = 0;
   public static final int id_y7 = 36;
   public static final int id_z0 = 5;
   public static final int id_z1 = 6;
   public static final int id_z3 = 13;
   public static final int id_z5 = 9;
   public static final int id_z6 = 1;
   public static final int id_z7 = 37;
   /**
    * Unlike the int fields, the arrays are not constant expressions: reading any of them
    * initializes the class, which builds each array once and hands that one object to every
    * reader. ids_a holds 29 values in ascending order, so Arrays.binarySearch works on it; its
    * values sit just below Integer.MAX_VALUE (2147483647), so adding two of them, such as
    * 2130968663 + 2130968670, overflows int and wraps negative.
    */
   public static final int[] ids_a = { 2130968663, 2130968670, 2130968671, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876,
         2130968877, 2130968919, 2130968950, 2130968951, 2130968992, 2130969122, 2130969129, 2130969138,
         2130969139, 2130969143, 2130969164, 2130969199, 2130969364, 2130969495, 2130969564, 2130969581,
         2130969582, 2130969729, 2130969733, 2130969886, 2130969900 };
   /**
    * A one-entry array, so only position 0 is in range and any position of 1 or more throws; its
    * value 16842931 also opens ids_b2, ids_V2 and ids_a5.
    */
   public static final int[] ids_b = { 16842931 };
   /**
    * One entry again; 16843071 reappears at position 0 of ids_s0 and inside ids_W1, ids_X1,
    * ids_Z1, ids_N6 and ids_g8.
    */
   public static final int[] ids_c = { 16843071 };
   /**
    * Zero length: a loop over it runs no times and any position throws. Each {} initializer
    * creates its own array, so ids_d == ids_y is false even though Arrays.equals(ids_d, ids_y) is
    * true.
    */
   public static final int[] ids_d = {};
   /**
    * Five of its six values also appear in ids_a, but at other positions: 2130969122 sits at
    * position 3 here and at 13 in ids_a, because after the shared leading pair only 2130968808
    * comes before it here, where ids_a has eleven values.
    */
   public static final int[] ids_e = { 2130968663, 2130968670, 2130968808, 2130969122, 2130969733, 2130969900 };
   public static final int[] ids_f = { 2130969023, 2130969173 };
   /**
    * Sorted ascending: one value below 17 million first, then seven above two billion.
    */
   public static final int[] ids_g = { 16842994, 2130968727, 2130968730, 2130969352, 2130969353, 2130969487, 2130969668, 2130969674 };
   /**
    * Same six values in the same order as ids_Q5, so any position valid in one reads the same
    * value in the other.
    */
   public static final int[] ids_h = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
   /**
    * 16843161 sits at position 1 here, at position 0 in ids_j, and is the only entry of ids_R5, so
    * no single position finds it in all three.
    */
   public static final int[] ids_i = { 16842960, 16843161 };
   public static final int[] ids_j = { 16843161, 16843849, 16843850, 16843851 };
   /**
    * Eight ascending entries, three below 17 million and five above two billion; 2130968992 at
    * position 3 also occurs in ids_a, ids_S, ids_e2, ids_f2, ids_j2, ids_l3, ids_Y4, ids_a5 and
    * ids_D5.
    */
   public static final int[] ids_k = { 16842964, 16843919, 16844096, 2130968992, 2130969024, 2130969341, 2130969342, 2130969716 };
   public static final int[] ids_t = { 2130969707, 2130969708, 2130969712, 2130969713 };
   /**
    * The three values are consecutive, 2130969333 to 2130969335, at positions 0 to 2.
    */
   public static final int[] ids_u = { 2130969333, 2130969334, 2130969335 };
   /**
    * The second empty array, a separate object from ids_d; every read throws and its length is 0.
    */
   public static final int[] ids_y = {};
   public static final int[] ids_z = { 16843033, 2130969694, 2130969884, 2130969885 };
   /**
    * After one small value, positions 1 to 3 hold the consecutive values 2130969880 to 2130969882.
    */
   public static final int[] ids_A = { 16843074, 2130969880, 2130969881, 2130969882 };
   /**
    * All seven values are below 17 million; the first, 16842804, also opens ids_C, ids_u0, ids_D4,
    * ids_b8 and ids_g8.
    */
   public static final int[] ids_B = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
   /**
    * 22 entries; its last two values, 2130969787 and 2130969861, are also the last two of ids_x6,
    * where they sit at positions 14 and 15 rather than 20 and 21.
    */
   public static final int[] ids_C = { 16842804, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130968967, 2130968968,
         2130968969, 2130968970, 2130968972, 2130968973, 2130968974, 2130968975, 2130968996, 2130969055,
         2130969093, 2130969103, 2130969238, 2130969344, 2130969787, 2130969861 };
   /**
    * The longest array at 127 entries, sorted ascending; its valid positions run 0 to 126, so
    * every position field here, at most 66, is in range for it.
    */
   public static final int[] ids_D = { 16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
         2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
         2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
         2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
         2130968608, 2130968609, 2130968613, 2130968624, 2130968625, 2130968626, 2130968627, 2130968656,
         2130968700, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968732, 2130968733,
         2130968761, 2130968772, 2130968821, 2130968822, 2130968823, 2130968825, 2130968826, 2130968827,
         2130968828, 2130968846, 2130968848, 2130968859, 2130968887, 2130968939, 2130968944, 2130968945,
         2130968956, 2130968961, 2130968981, 2130968982, 2130968987, 2130968988, 2130968990, 2130969138,
         2130969160, 2130969348, 2130969349, 2130969350, 2130969351, 2130969354, 2130969355, 2130969356,
         2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969532, 2130969533,
         2130969534, 2130969563, 2130969565, 2130969587, 2130969591, 2130969592, 2130969593, 2130969619,
         2130969624, 2130969633, 2130969634, 2130969691, 2130969692, 2130969748, 2130969810, 2130969812,
         2130969813, 2130969814, 2130969816, 2130969817, 2130969818, 2130969819, 2130969849, 2130969850,
         2130969903, 2130969904, 2130969906, 2130969907, 2130969969, 2130969980, 2130969981, 2130969982,
         2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989 };
   /**
    * All twelve values lie above two billion; valid positions run 0 to 11.
    */
   public static final int[] ids_E = { 2130968664, 2130968676, 2130968677, 2130968679, 2130968681, 2130968682, 2130969140, 2130969141,
         2130969420, 2130969505, 2130969965, 2130969966 };
   public static final int[] ids_R = { 16843065, 2130969127, 2130969165, 2130969438, 2130969655, 2130969658, 2130969915, 2130969918,
         2130969923 };
   /**
    * 16 entries; positions 2 to 8 hold the seven consecutive values 2130969041 to 2130969047.
    */
   public static final int[] ids_S = { 2130968673, 2130968992, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046,
         2130969047, 2130969130, 2130969429, 2130969494, 2130969524, 2130969526, 2130969527, 2130969599 };
   public static final int[] ids_T = { 16843072, 2130969193 };
   /**
    * Positions 13 to 19 hold all seven values of ids_N2 in the same order, so position p in ids_N2
    * maps to p + 13 here; for example 2130969524 is at 3 in ids_N2 and at 16 here.
    */
   public static final int[] ids_U = { 16843039, 16843040, 16843840, 2130968673, 2130968689, 2130968690, 2130968691, 2130968692,
         2130968693, 2130968695, 2130968696, 2130968697, 2130969111, 2130969372, 2130969373, 2130969374,
         2130969524, 2130969526, 2130969527, 2130969530, 2130969641, 2130969649 };
   /**
    * A single entry; only position 0 is valid.
    */
   public static final int[] ids_q0 = { 2130968635 };
   public static final int[] ids_r0 = { 2130969585, 2130969652 };
   /**
    * Thirteen entries whose last five values also occur in ids_A5 at other positions: 2130968881
    * is at position 10 here and at 3 in ids_A5.
    */
   public static final int[] ids_s0 = { 16843071, 16843072, 2130968744, 2130968745, 2130968746, 2130968748, 2130968749, 2130968750,
         2130968878, 2130968879, 2130968881, 2130968882, 2130968884 };
   public static final int[] ids_t0 = { 16843016, 2130968758, 2130968759, 2130968760 };
   /**
    * 42 entries sorted ascending, so positions 0 to 41 are valid; it is the shortest array here
    * that accepts positions 35 to 38.
    */
   public static final int[] ids_u0 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968764, 2130968765,
         2130968769, 2130968770, 2130968773, 2130968774, 2130968775, 2130968777, 2130968778, 2130968779,
         2130968780, 2130968781, 2130968782, 2130968783, 2130968788, 2130968789, 2130968790, 2130968792,
         2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130969008,
         2130969128, 2130969146, 2130969152, 2130969605, 2130969641, 2130969649, 2130969664, 2130969851,
         2130969862 };
   /**
    * Its values 2130969635 and 2130969677 also appear in ids_G3, but ids_G3 starts with 2130968762
    * where this array starts with 2130968763.
    */
   public static final int[] ids_j1 = { 2130968763, 2130968784, 2130968785, 2130968786, 2130969635, 2130969675, 2130969677 };
   public static final int[] ids_k1 = { 2130969166, 2130969168, 2130969169 };
   public static final int[] ids_l1 = { 2130968797, 2130968800 };
   /**
    * 2130969403 at position 1 is also the only entry of ids_g5.
    */
   public static final int[] ids_o1 = { 2130968798, 2130969403, 2130969636 };
   /**
    * 24 entries; positions 4 to 11 hold the eight consecutive values 2130969026 to 2130969033.
    */
   public static final int[] ids_s1 = { 2130968812, 2130968813, 2130968814, 2130968885, 2130969026, 2130969027, 2130969028, 2130969029,
         2130969030, 2130969031, 2130969032, 2130969033, 2130969040, 2130969105, 2130969424, 2130969614,
         2130969616, 2130969717, 2130969886, 2130969888, 2130969889, 2130969896, 2130969899, 2130969902 };
   public static final int[] ids_R1 = { 2130969254, 2130969255 };
   public static final int[] ids_U1 = { 16843173, 16843551, 16844359, 2130968636, 2130969231 };
   /**
    * Shares its first two values, at the same positions, with ids_f4; 2130968734 also occurs
    * there, but 2130968735 does not.
    */
   public static final int[] ids_V1 = { 16843015, 2130968724, 2130968734, 2130968735 };
   /**
    * 109 entries in ascending order. ids_Z1 holds nearly the same values but adds 16843189,
    * 16843190 and 2130968937 and omits 2130969971, so shared values shift: 2130968641 is at
    * position 27 here and at 29 in ids_Z1.
    */
   public static final int[] ids_W1 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
         16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
         16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968641, 2130968684,
         2130968685, 2130968686, 2130968753, 2130968868, 2130968966, 2130969073, 2130969074, 2130969075,
         2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
         2130969084, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969259,
         2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
         2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
         2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
         2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
         2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
         2130969300, 2130969302, 2130969303, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
         2130969312, 2130969481, 2130969482, 2130969540, 2130969551, 2130969927, 2130969929, 2130969971 };
   /**
    * 90 entries in ascending order; valid positions run 0 to 89, so every position field here fits
    * it.
    */
   public static final int[] ids_X1 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
         16843071, 16843072, 16843699, 16843700, 16843840, 2130968684, 2130968685, 2130968686, 2130968753,
         2130968865, 2130968868, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
         2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969087,
         2130969088, 2130969089, 2130969090, 2130969091, 2130969246, 2130969259, 2130969260, 2130969261,
         2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
         2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
         2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
         2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
         2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969302,
         2130969303, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969328 };
   public static final int[] ids_Y1 = { 2130968870, 2130969555 };
   /**
    * 111 entries, second only to ids_D; its extra values at positions 13 and 14 push later shared
    * values two places past where ids_W1 holds them, and 2130968937 at position 35 adds a third,
    * so 2130968966 is at 33 in ids_W1 and 36 here.
    */
   public static final int[] ids_Z1 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
         16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
         16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
         2130968641, 2130968684, 2130968685, 2130968686, 2130968753, 2130968868, 2130968937, 2130968966,
         2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
         2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969087, 2130969088, 2130969089,
         2130969090, 2130969091, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
         2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
         2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
         2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
         2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
         2130969297, 2130969298, 2130969299, 2130969300, 2130969302, 2130969303, 2130969307, 2130969308,
         2130969309, 2130969310, 2130969311, 2130969312, 2130969481, 2130969482, 2130969540, 2130969551,
         2130969927, 2130969929 };
   public static final int[] ids_a2 = { 2130969230, 2130969715 };
   /**
    * Starts with 16842931, the only value of ids_b, so position 0 reads the same value in both.
    */
   public static final int[] ids_b2 = { 16842931, 2130969250, 2130969251, 2130969253, 2130969301, 2130969315, 2130969316 };
   public static final int[] ids_c2 = { 2130968653, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968920,
         2130968921 };
   public static final int[] ids_d2 = { 2130968650, 2130968651, 2130968683, 2130968820, 2130968971, 2130969110, 2130969690, 2130969865 };
   /**
    * Its single value 2130968992 recurs in ids_a, ids_k, ids_S, ids_f2, ids_j2, ids_l3, ids_Y4,
    * ids_a5 and ids_D5, at position 0 in none of them.
    */
   public static final int[] ids_e2 = { 2130968992 };
   public static final int[] ids_f2 = { 2130968811, 2130968992, 2130969034, 2130969128, 2130969664, 2130969669 };
   public static final int[] ids_g2 = { 2130968687, 2130968688 };
   public static final int[] ids_j2 = { 16842766, 2130968673, 2130968674, 2130968699, 2130968992, 2130969008, 2130969048, 2130969049,
         2130969128, 2130969142, 2130969422, 2130969580, 2130969605, 2130969641, 2130969649, 2130969664,
         2130969952 };
   /**
    * Its one value, 2130968687, is also position 0 of ids_g2.
    */
   public static final int[] ids_z2 = { 2130968687 };
   public static final int[] ids_B2 = { 2130969210, 2130969345 };
   /**
    * Seven consecutive values, 2130969094 to 2130969100.
    */
   public static final int[] ids_C2 = { 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100 };
   public static final int[] ids_D2 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969092, 2130969101, 2130969103, 2130969104,
         2130969934 };
   public static final int[] ids_E2 = { 16843017, 16843264, 2130969107 };
   /**
    * 16842961 is at position 2 here but at position 1 in ids_J2, which has no 16842960; 16842755
    * is at position 0 in both.
    */
   public static final int[] ids_I2 = { 16842755, 16842960, 16842961 };
   public static final int[] ids_J2 = { 16842755, 16842961 };
   /**
    * All twelve values are below 17 million; valid positions run 0 to 11.
    */
   public static final int[] ids_K2 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
         16844049, 16844050, 16844051 };
   public static final int[] ids_L2 = { 16843173, 16844052 };
   public static final int[] ids_M2 = { 2130968638, 2130968718, 2130968886, 2130968906, 2130969517, 2130969606, 2130969607, 2130969612,
         2130969973 };
   /**
    * Each of its seven values also lies in ids_U, thirteen places later.
    */
   public static final int[] ids_N2 = { 2130969372, 2130969373, 2130969374, 2130969524, 2130969526, 2130969527, 2130969530 };
   /**
    * 18 entries; positions 1 to 11 hold exactly the eleven values of ids_h8 in the same order, so
    * position p in ids_h8 maps to p + 1 here.
    */
   public static final int[] ids_O2 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
         16843560, 16843770, 16843840, 2130968912, 2130969109, 2130969481, 2130969483, 2130969927, 2130969929 };
   /**
    * 20 entries; the first 16 match ids_R2 position for position, but positions 16 to 19 hold
    * 2130969975 to 2130969978 here and 2130969974 to 2130969977 in ids_R2, so position 16 reads a
    * different value in each.
    */
   public static final int[] ids_P2 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
         16843840, 2130968912, 2130969109, 2130969481, 2130969483, 2130969927, 2130969929, 2130969975,
         2130969976, 2130969977, 2130969978 };
   public static final int[] ids_Q2 = { 2130968912, 2130968966, 2130969109, 2130969225, 2130969483, 2130969540, 2130969542, 2130969543,
         2130969544, 2130969545, 2130969678, 2130969927 };
   /**
    * Same first 16 values as ids_P2; its four-value tail starts one lower, at 2130969974.
    */
   public static final int[] ids_R2 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
         16843840, 2130968912, 2130969109, 2130969481, 2130969483, 2130969927, 2130969929, 2130969974,
         2130969975, 2130969976, 2130969977 };
   public static final int[] ids_S2 = { 2130969109, 2130969483, 2130969484, 2130969485, 2130969507, 2130969509, 2130969510, 2130969931,
         2130969932, 2130969933 };
   /**
    * 67 entries, so positions 0 to 66 are valid and the largest position field, 66, reads its last
    * value, 2130969441.
    */
   public static final int[] ids_T2 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
         2130968684, 2130968685, 2130968686, 2130968753, 2130968868, 2130969259, 2130969260, 2130969261,
         2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
         2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
         2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
         2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294,
         2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969302, 2130969303,
         2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969421, 2130969426,
         2130969437, 2130969441 };
   public static final int[] ids_U2 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968951, 2130968959, 2130969427, 2130969662 };
   public static final int[] ids_V2 = { 16842931, 16842996, 16842997, 16843137 };
   public static final int[] ids_W2 = { 2130969163, 2130969167 };
   public static final int[] ids_X2 = { 16843436, 16843437 };
   /**
    * Four consecutive values, 2130968665 to 2130968668.
    */
   public static final int[] ids_Y2 = { 2130968665, 2130968666, 2130968667, 2130968668 };
   /**
    * Six consecutive values, 2130969375 to 2130969380.
    */
   public static final int[] ids_d3 = { 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380 };
   public static final int[] ids_e3 = { 16843296, 16843916, 2130969670, 2130969671, 2130969672, 2130969673 };
   /**
    * The values 16843191 to 16843194 sit at positions 1 to 4 here and at 0 to 3 in ids_T3, one
    * place apart.
    */
   public static final int[] ids_l3 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130968894,
         2130968992, 2130969143, 2130969147, 2130969148, 2130969149, 2130969153, 2130969154, 2130969605,
         2130969641, 2130969649, 2130969720, 2130969721, 2130969901 };
   public static final int[] ids_G3 = { 2130968762, 2130969635, 2130969677 };
   public static final int[] ids_K3 = { 16843277, 2130968924, 2130968925, 2130968926, 2130968927, 2130969502, 2130969590, 2130969990,
         2130969991, 2130969992 };
   public static final int[] ids_T3 = { 16843191, 16843192, 16843193, 16843194, 2130969191, 2130969203, 2130969204, 2130969211,
         2130969212, 2130969216 };
   public static final int[] ids_e4 = { 16843237, 2130968747, 2130968764, 2130968766, 2130968767, 2130968768, 2130968769, 2130969605,
         2130969641, 2130969649, 2130969709, 2130969720, 2130969721 };
   /**
    * Holds both values of ids_s4, 2130968734 at position 5 and 2130969956 at position 10, its
    * last; 2130969956 is also the only value of ids_U5.
    */
   public static final int[] ids_f4 = { 16843015, 2130968724, 2130968726, 2130968728, 2130968729, 2130968734, 2130968752, 2130968771,
         2130969012, 2130969018, 2130969956 };
   public static final int[] ids_q4 = { 2130969710, 2130969711 };
   public static final int[] ids_r4 = { 2130968952, 2130968957, 2130968958, 2130968960, 2130969239 };
   public static final int[] ids_s4 = { 2130968734, 2130969956 };
   /**
    * This pair, 2130969641 then 2130969649, also stands side by side in ids_U, ids_u0, ids_j2,
    * ids_l3, ids_e4, ids_a5, ids_A5, ids_D5 and ids_N6; ids_X4 holds only the first.
    */
   public static final int[] ids_v4 = { 2130969641, 2130969649 };
   public static final int[] ids_y4 = { 2130969868, 2130969869, 2130969870, 2130969919, 2130969920, 2130969921 };
   /**
    * Differs from ids_D4 only at position 0, 16843958 here and 16842804 there; positions 1 and 2
    * read the same values in both.
    */
   public static final int[] ids_z4 = { 16843958, 16844159, 2130969344 };
   public static final int[] ids_D4 = { 16842804, 16844159, 2130969344 };
   public static final int[] ids_H4 = { 2130968799, 2130969229 };
   public static final int[] ids_I4 = { 2130969365, 2130969367, 2130969494, 2130969730, 2130969887 };
   /**
    * Five of its six values also lie in ids_P4, but 16843232 at position 5 does not.
    */
   public static final int[] ids_O4 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
   /**
    * 23 entries: thirteen below 17 million at positions 0 to 12, then ten above two billion.
    */
   public static final int[] ids_P4 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
         16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968637, 2130968871,
         2130969153, 2130969154, 2130969506, 2130969656, 2130969909 };
   public static final int[] ids_Q4 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969579, 2130969722 };
   /**
    * Six consecutive values, 2130969442 to 2130969447.
    */
   public static final int[] ids_R4 = { 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969447 };
   public static final int[] ids_S4 = { 2130968641, 2130968966, 2130969480, 2130969482, 2130969540, 2130969927 };
   public static final int[] ids_T4 = { 2130969508, 2130969511 };
   public static final int[] ids_U4 = { 2130968646, 2130968911, 2130969246, 2130969449, 2130969481, 2130969665 };
   public static final int[] ids_V4 = { 2130968929, 2130969247 };
   public static final int[] ids_W4 = { 2130969784, 2130969785, 2130969786 };
   public static final int[] ids_X4 = { 16843093, 16843097, 16843173, 2130969371, 2130969641 };
   /**
    * 14 entries, positions 0 to 13; 2130969216 at position 11 is also the last value of ids_T3.
    */
   public static final int[] ids_Y4 = { 2130968673, 2130968992, 2130969189, 2130969190, 2130969195, 2130969196, 2130969200, 2130969201,
         2130969202, 2130969214, 2130969215, 2130969216, 2130969235, 2130969428 };
   public static final int[] ids_Z4 = { 2130969119, 2130969198, 2130969430, 2130969524, 2130969530 };
   /**
    * 35 entries, positions 0 to 34; it is the only array here whose length falls between 31 and
    * 38.
    */
   public static final int[] ids_a5 = { 16842931, 16842964, 16842973, 16843039, 2130968702, 2130968957, 2130968958, 2130968979,
         2130968992, 2130969119, 2130969190, 2130969192, 2130969194, 2130969195, 2130969196, 2130969197,
         2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
         2130969213, 2130969216, 2130969217, 2130969428, 2130969641, 2130969649, 2130969724, 2130969725,
         2130969726, 2130969727, 2130969910 };
   public static final int[] ids_b5 = { 2130968796, 2130969782 };
   public static final int[] ids_c5 = { 2130968963, 2130968964, 2130968965, 2130969343, 2130969417, 2130969425, 2130969486, 2130969500,
         2130969512, 2130969911, 2130969912, 2130969913 };
   public static final int[] ids_d5 = { 16843126, 16843465, 2130969516 };
   public static final int[] ids_e5 = { 2130969703 };
   /**
    * All five values also occur in ids_W1, at positions 2, 13, 83, 102 and 108.
    */
   public static final int[] ids_f5 = { 16842972, 16843551, 2130969290, 2130969481, 2130969971 };
   public static final int[] ids_g5 = { 2130969403 };
   public static final int[] ids_i5 = { 2130969439, 2130969963 };
   public static final int[] ids_j5 = { 2130969523, 2130969529 };
   public static final int[] ids_k5 = { 16842948, 16842987, 16842993, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
         2130969248, 2130969601, 2130969687, 2130969695 };
   public static final int[] ids_l5 = { 2130969178 };
   public static final int[] ids_m5 = { 2130968694 };
   public static final int[] ids_o5 = { 16842970, 16843039, 16843296, 16843364, 2130968801, 2130968864, 2130968931, 2130969112,
         2130969156, 2130969245, 2130969583, 2130969584, 2130969617, 2130969618, 2130969728, 2130969737,
         2130969972 };
   /**
    * Ten entries in two consecutive runs, 2130968889 to 2130968893 and 2130968895 to 2130968899;
    * 2130968894 is absent here but present in ids_l3.
    */
   public static final int[] ids_p5 = { 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968895, 2130968896, 2130968897,
         2130968898, 2130968899 };
   /**
    * Positions 0 to 6 hold the seven consecutive values 2130968878 to 2130968884.
    */
   public static final int[] ids_A5 = { 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130969641,
         2130969649, 2130969720, 2130969721 };
   public static final int[] ids_B5 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969117, 2130969118, 2130969233, 2130969234,
         2130969866, 2130969867, 2130969871, 2130969872, 2130969873, 2130969877, 2130969878, 2130969879,
         2130969883, 2130969915, 2130969916, 2130969917, 2130969922 };
   public static final int[] ids_C5 = { 2130969684, 2130969685, 2130969686 };
   public static final int[] ids_D5 = { 16843039, 2130968611, 2130968642, 2130968669, 2130968673, 2130968674, 2130968992, 2130969418,
         2130969641, 2130969649 };
   public static final int[] ids_O5 = { 16842930, 16843126, 16843131, 16843362, 2130969564 };
   public static final int[] ids_P5 = { 16842960, 2130968869 };
   /**
    * Equal element by element to ids_h, but a distinct object, so == between the two is false
    * while Arrays.equals is true.
    */
   public static final int[] ids_Q5 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
   public static final int[] ids_R5 = { 16843161 };
   public static final int[] ids_S5 = { 2130968932 };
   public static final int[] ids_T5 = { 16843044, 16843045, 16843074, 2130969667, 2130969693, 2130969744, 2130969745, 2130969749,
         2130969874, 2130969875, 2130969876, 2130969914, 2130969924, 2130969925 };
   public static final int[] ids_U5 = { 2130969956 };
   public static final int[] ids_V5 = { 16842754, 16842994, 16843087 };
   /**
    * 26 entries, all above two billion, positions 0 to 25; the run from 2130969755 to 2130969775
    * is unbroken.
    */
   public static final int[] ids_W5 = { 2130969753, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761,
         2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769,
         2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969777, 2130969779,
         2130969780, 2130969781 };
   public static final int[] ids_x6 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
         16843108, 16843692, 16844165, 2130969093, 2130969103, 2130969787, 2130969861 };
   public static final int[] ids_L6 = { 2130969856 };
   /**
    * 67 entries sorted ascending, seven below 17 million and then sixty above two billion; valid
    * positions run 0 to 66.
    */
   public static final int[] ids_N6 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968707, 2130968708,
         2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716,
         2130968717, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130969000,
         2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969013, 2130969014, 2130969015,
         2130969016, 2130969017, 2130969020, 2130969021, 2130969025, 2130969123, 2130969124, 2130969125,
         2130969126, 2130969133, 2130969134, 2130969135, 2130969136, 2130969535, 2130969536, 2130969537,
         2130969538, 2130969539, 2130969552, 2130969553, 2130969554, 2130969576, 2130969577, 2130969578,
         2130969641, 2130969649, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969734,
         2130969735, 2130969736 };
   public static final int[] ids_b8 = { 16842804, 2130969006, 2130969007 };
   /**
    * 30 entries, positions 0 to 29; positions 5 to 10 hold 2130968872 to 2130968877, the same six
    * values ids_a holds at positions 3 to 8.
    */
   public static final int[] ids_f8 = { 16842927, 16843072, 2130968725, 2130968809, 2130968810, 2130968872, 2130968873, 2130968874,
         2130968875, 2130968876, 2130968877, 2130969364, 2130969366, 2130969419, 2130969428, 2130969492,
         2130969493, 2130969564, 2130969729, 2130969731, 2130969732, 2130969886, 2130969890, 2130969891,
         2130969892, 2130969893, 2130969894, 2130969895, 2130969897, 2130969898 };
   public static final int[] ids_g8 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673 };
   /**
    * Eleven values, all below 17 million, positions 0 to 10.
    */
   public static final int[] ids_h8 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
         16843770, 16843840 };
   public static final int[] ids_i8 = { 16842960, 2130968662, 2130968866, 2130968867, 2130968984, 2130969247, 2130969478, 2130969540,
         2130969696, 2130969926, 2130969928 };
   /**
    * Its first value, 2130968869, is also the last of ids_P5, at position 1 there.
    */
   public static final int[] ids_j8 = { 2130968869, 2130969595, 2130969596, 2130969597, 2130969598 };
   public static final int[] ids_k8 = { 16842752, 16842964, 16842970, 2130969525, 2130969528, 2130969864 };
   /**
    * Its last two values, 2130968673 and 2130968674, also stand side by side in ids_j2, ids_l3 and
    * ids_D5.
    */
   public static final int[] ids_l8 = { 16842964, 2130968673, 2130968674 };
   /**
    * One entry, 16842948, which is also position 0 of ids_W1, ids_X1, ids_Z1, ids_T2 and ids_k5,
    * and position 1 of ids_U2.
    */
   public static final int[] ids_m8 = { 16842948 };
   /**
    * Three entries, positions 0 to 2; its first value, 16842960, also opens ids_i, ids_P5 and
    * ids_i8.
    */
   public static final int[] ids_n8 = { 16842960, 16842994, 16842995 };

}
